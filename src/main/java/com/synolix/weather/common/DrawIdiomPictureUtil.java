/*
 * Renders a shareable image from a layout. The constructor inflates the layout, starts a Glide
 * load of the URL into its image view, and measures the layout at screen width. start() waits one
 * second on a new thread, then draws the layout into a bitmap. That bitmap is saved and compressed
 * to a JPEG under the public Pictures/wxshareimg folder. The resulting path goes to the listener's
 * onSuccess, or onFailure is called. Nothing waits for the image load itself, so the image view is
 * drawn with whatever it holds at that moment. The listener is called on the worker thread, not
 * the main thread.
 */
package com.synolix.weather.common;

import app.ads.AppLogger;
import app.ads.AppUtils;
import app.main.base.util.ImageUtils;
import app.image.compress.ImageCompressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.synolix.weather.R;

import java.io.File;
import java.io.IOException;

public class DrawIdiomPictureUtil extends LinearLayout {
    public int longPictureWidth;
    public int targetWidth;
    public RelativeLayout layout;
    public Context context;
    public View contentView;
    /**
     * Measured size of the inflated layout, set by initViews. layoutHeight becomes the height of
     * the final bitmap.
     */
    public int layoutWidth = 0;
    public int layoutHeight = 0;
    public DrawLongPictureUtil.Listener listener;

    public ImageView imageView;

    public String imageUrl;

    public DrawIdiomPictureUtil(Context context, String url) {
        super(context);
        imageUrl = url;
        initLayout(context);
    }



    public final void generateDelayed() {
        // Each call starts its own thread. An interrupted sleep is only logged, and generation
        // still goes ahead.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                DrawIdiomPictureUtil.generateAfterDelay(DrawIdiomPictureUtil.this);

            }
        });
        thread.start();
    }

    public final void generateLongPicture() {
        //根据你要显示的内容长度，创造一个长图。
        Bitmap.Config config = Bitmap.Config.ARGB_8888;

        int allBitmapHeight = layoutHeight;

        AppLogger.INSTANCE.debugWithTag("DrawIdiom", "longPictureWidth-->"+longPictureWidth+"allBitmapHeight-->" + allBitmapHeight);

        Bitmap longPicBitmap;
        // Tries ARGB_8888 first, which uses 4 bytes per pixel, then falls back to RGB_565 at 2
        // bytes per pixel. Example: 1080x3000 needs about 12.96 MB versus 6.48 MB. If the fallback
        // also fails, the error escapes the worker thread and neither listener method is called.
        try {

            longPicBitmap = Bitmap.createBitmap(longPictureWidth, allBitmapHeight, config);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            config = Bitmap.Config.RGB_565;
            longPicBitmap = Bitmap.createBitmap(longPictureWidth, allBitmapHeight, config);
        }


        Canvas canvas = new Canvas(longPicBitmap);
        canvas.drawColor(Color.TRANSPARENT,
                android.graphics.PorterDuff.Mode.CLEAR);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);

        //画图
        //1，第一块，画出内部的图
        Bitmap firstBitmap = drawLayoutToBitmap(layout, layoutWidth, allBitmapHeight);
        canvas.drawBitmap(firstBitmap, 0, 0, paint);
        int position = this.layoutHeight;
        canvas.save();
        canvas.translate(AppUtils.INSTANCE.dpToPx(20.0F), position);  //移动画板
        canvas.restore();



        try {
            String saveDiskPath = ImageUtils.saveBitmapToFile(longPicBitmap);
            File original = new File(saveDiskPath);

            // Chooses the compression width from the saved file's size in MB. Example: 12 MB gives
            // 750, 7 MB gives 900, and 3 MB keeps the screen width. The height bound set below is
            // so large that only the width limits scaling.
            float size = ImageUtils.getFileSizeMb(saveDiskPath);
            if(size >= 10){
                targetWidth = 750;
            }else if(size >=5 && size<10){
                targetWidth = 900;
            }else {
                targetWidth = longPictureWidth;
            }

            try {
                ImageCompressor.Builder builder = new ImageCompressor.Builder(context);
                builder.setMaxWidth(targetWidth);
                builder.setMaxHeight(2.1474836E09F);
                builder.setQuality(80);
                builder.setFileName("wxshare_" + System.currentTimeMillis());
                builder.setCompressFormat(Bitmap.CompressFormat.JPEG);
                builder.setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/wxshareimg/");

                File compressFile = builder.build().compressToFile(original);

                Log.d("DrawLongPictureUtil", "最终生成的长图路径为：" + compressFile.getAbsolutePath());
                if (listener != null) {
                    listener.onSuccess(compressFile.getAbsolutePath());
                }

            }catch (OutOfMemoryError e) {
                e.printStackTrace();
                targetWidth = targetWidth/2;

                ImageCompressor.Builder builder = new ImageCompressor.Builder(context);
                builder.setMaxWidth(targetWidth);
                builder.setMaxHeight(2.1474836E09F);
                builder.setQuality(50);
                builder.setFileName("wxshare_" + System.currentTimeMillis());
                builder.setCompressFormat(Bitmap.CompressFormat.JPEG);
                builder.setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/wxshareimg/");

                File compressFile = builder.build().compressToFile(original);

                Log.d("DrawLongPictureUtil", "最终生成的长图路径为：" + compressFile.getAbsolutePath());

                if (listener != null) {
                    listener.onSuccess(compressFile.getAbsolutePath());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFailure();
            }
        }

    }

    /*
     *将一个layout布局转成bitmap
     */
    public final Bitmap drawLayoutToBitmap(RelativeLayout back, int width, int height) {
        // Draws the view at its measured size. It is then scaled to longPictureWidth, which is the
        // same screen width the layout was measured at.
        Bitmap targetBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(targetBitmap);
        back.draw(canvas);

        return ImageUtils.scaleBitmap(targetBitmap, longPictureWidth, height);
    }

    public final void initLayout(Context con) {
        context = con;
        // The returned preferences object is not kept.
        con.getApplicationContext().getSharedPreferences("DrawLongPictureUtil", Context.MODE_PRIVATE);
        longPictureWidth = AppUtils.INSTANCE.getScreenWidth();
        // Inflated with attachToRoot false, so the content is not added to this LinearLayout. It
        // is only drawn by hand.
        contentView = LayoutInflater.from(con).inflate(R.layout.layout_share_wx_idiom_v2, this, false);
        initViews();
    }

    public final void initViews() {
        layout = contentView.findViewById(R.id.layout);
        imageView = contentView.findViewById(R.id.imageView);
        AppLogger.INSTANCE.debugWithTag("DrawIdiom", "initView-->"+"imageUrl"+imageUrl);
        // Skips both the disk and memory caches, so every instance fetches the URL afresh.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
        Glide.with(context).load(imageUrl).apply(options).into(imageView);

        //一定要先对布局进行测量，否则图片为空
        layoutAndMeasure(layout);

        layoutWidth = layout.getMeasuredWidth();
        layoutHeight = layout.getMeasuredHeight();

        Log.d("DrawLongPictureUtil", "drawLongPicture layout top view = " + layoutWidth + "" + layoutHeight);
    }

    public final void layoutAndMeasure(View layout) {
        int w = AppUtils.INSTANCE.getScreenWidth();
        // An initial layout at full screen size comes before measuring.
        layout.layout(0, 0, w, AppUtils.INSTANCE.getScreenHeight());

        int widthSpec = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY);
        int heightSpec;

        // Width is exactly the screen width, while the very large AT_MOST height bound lets the
        // layout report its full content height.
        heightSpec = View.MeasureSpec.makeMeasureSpec((1 << 29) - 1, View.MeasureSpec.AT_MOST);

        layout.measure(widthSpec, heightSpec);

        // Lays out again at the measured size, so draw() uses the measured bounds that initViews
        // records.
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
    }

    /**
     * 开始合成长图
     */
    public void start() {
        generateDelayed();
    }

    /**
     * Must be set before the delayed generation finishes; with no listener, the result is produced
     * but not reported.
     */
    public void setListener(DrawLongPictureUtil.Listener listener) {
        this.listener = listener;
    }

    public static void generateAfterDelay(DrawIdiomPictureUtil drawLongPictureUtil) {
        drawLongPictureUtil.generateLongPicture();
    }

}
