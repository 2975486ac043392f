/*
 * Scales an image file down to fit maxWidth by maxHeight and writes it again as a new file.
 * Builder collects settings with defaults, and build() copies them into final fields.
 * compressToFile decodes the source and computes one uniform scale factor capped at 1. It resizes
 * only when that factor is below 1, then writes to the destination directory in the chosen format
 * and quality. Each call decodes the file afresh, and the bitmaps a call creates are recycled
 * before it returns normally.
 */
package app.image.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks an image file to fit a maximum width and height (keeping its aspect ratio, never
 * enlarging it) and writes it again in the chosen format and quality. Built with Builder.
 */
public final class ImageCompressor {

    public final float maxWidth;
    public final float maxHeight;
    public final int quality;
    public final String fileName;
    public final Bitmap.CompressFormat compressFormat;
    public final String destinationDirectoryPath;

    private ImageCompressor(Builder builder) {
        this.maxWidth = builder.maxWidth;
        this.maxHeight = builder.maxHeight;
        this.quality = builder.quality;
        this.fileName = builder.fileName;
        this.compressFormat = builder.compressFormat;
        this.destinationDirectoryPath = builder.destinationDirectoryPath;
    }

    /**
     * The result is destinationDirectoryPath/fileName plus the format's extension, e.g.
     * "wxshare_1700000000000.jpg" for JPEG.
     */
    public File compressToFile(File imageFile) throws IOException {
        // decodeFile returns null for a file it cannot decode, and that case is turned into an
        // IOException here.
        Bitmap source = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        if (source == null) {
            throw new IOException("cannot decode " + imageFile);
        }
        // For example, a 4000x3000 image with limits of 1000x1000 gives min(0.25, 0.333) = 0.25,
        // so the output is 1000x750. With the default Float.MAX_VALUE limits both ratios exceed 1,
        // and the cap keeps the scale at 1.
        float scale = Math.min(1f, Math.min(maxWidth / source.getWidth(), maxHeight / source.getHeight()));
        Bitmap scaled = source;
        if (scale < 1f) {
            // Math.max stops a very thin image from rounding a side down to 0, which
            // createScaledBitmap would reject.
            int width = Math.max(1, Math.round(source.getWidth() * scale));
            int height = Math.max(1, Math.round(source.getHeight() * scale));
            scaled = Bitmap.createScaledBitmap(source, width, height, true);
            // Once the scaled copy exists the original is no longer needed. When no scaling
            // happens, source and scaled are the same bitmap, and it is recycled in the finally
            // block instead.
            source.recycle();
        }

        File dir = new File(destinationDirectoryPath);
        // exists() is checked first, so an existing directory is not treated as an error.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // FileOutputStream overwrites any existing file with the same name.
        File result = new File(dir, fileName + extension(compressFormat));
        FileOutputStream out = new FileOutputStream(result);
        try {
            scaled.compress(compressFormat, quality, out);
            out.flush();
        } finally {
            // The stream is closed and the bitmap recycled even if compress throws.
            out.close();
            scaled.recycle();
        }
        return result;
    }

    /**
     * Any format other than PNG or JPEG, such as the WEBP variants, gets the .webp extension.
     */
    private static String extension(Bitmap.CompressFormat format) {
        if (format == Bitmap.CompressFormat.PNG) {
            return ".png";
        }
        if (format == Bitmap.CompressFormat.JPEG) {
            return ".jpg";
        }
        return ".webp";
    }

    /**
     * Unset values: no size limit, quality 80, JPEG, a time-stamped name, and the app's cache
     * directory.
     */
    public static final class Builder {
        /**
         * Float.MAX_VALUE makes the ratio in compressToFile so large that this limit never forces
         * scaling.
         */
        private float maxWidth = Float.MAX_VALUE;
        private float maxHeight = Float.MAX_VALUE;
        /**
         * Passed unchanged to Bitmap.compress; PNG output ignores it.
         */
        private int quality = 80;
        /**
         * The timestamp is taken when the Builder is created, not when compressToFile runs. Every
         * call on one compressor therefore writes to the same file name.
         */
        private String fileName = String.valueOf(System.currentTimeMillis());
        private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        private String destinationDirectoryPath;

        public Builder(Context context) {
            // The context is used only here, to default the output directory to the app's cache
            // directory.
            this.destinationDirectoryPath = context.getCacheDir().getPath();
        }

        public Builder setMaxWidth(float maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(float maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setCompressFormat(Bitmap.CompressFormat compressFormat) {
            this.compressFormat = compressFormat;
            return this;
        }

        public Builder setDestinationDirectoryPath(String destinationDirectoryPath) {
            this.destinationDirectoryPath = destinationDirectoryPath;
            return this;
        }

        public ImageCompressor build() {
            return new ImageCompressor(this);
        }
    }
}
