package app.main.base.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saving, sizing and scaling the share pictures.
 */
public final class ImageUtils {

    /**
     * Writes the bitmap as a PNG (lossless, so the size tells how large the picture is) into
     * Pictures/wxshareimg/ and returns the file's path.
     */
    public static String saveBitmapToFile(Bitmap bitmap) throws IOException {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "wxshareimg");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, "original_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }

    /**
     * The file's size in megabytes, e.g. 3145728 bytes gives 3.0.
     */
    public static float getFileSizeMb(String path) {
        return new File(path).length() / 1024f / 1024f;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
