/*
 * Builds a shareable check-in image. At construction it inflates a card layout, fills it with the
 * user's nickname, the count and a message, picture and subtitle chosen by status, then measures
 * the card at screen width. start() runs generateLongPicture on a new thread after a three-second
 * pause. That method draws the measured card into a bitmap, saves it, and recompresses it as JPEG
 * into a folder under the public Pictures directory. The resulting path, or a failure on
 * IOException, is reported through the Listener on that background thread.
 */
package com.synolix.weather.common;

import app.image.compress.ImageCompressor;
import app.ads.AppUtils;
import app.main.base.util.ImageUtils;
import app.ads.UserSession;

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
import android.widget.TextView;

import com.synolix.weather.R;

import java.io.File;
import java.io.IOException;

/**
 * The card is inflated with this as parent but with attachToRoot false, so it is never added as a
 * child here; it is measured and drawn off-screen.
 */
public class DrawLongPictureUtil extends LinearLayout {

    public int screenWidth;
    /**
     * Card size from bindViews. The width sizes the layout bitmap, and the height sizes both
     * bitmaps in generateLongPicture.
     */
    public int measuredWidth = 0;
    public int measuredHeight = 0;
    /**
     * Maximum output width, picked in generateLongPicture from the saved file's size and halved on
     * the out-of-memory retry.
     */
    public int targetWidth;

    public View contentView;
    public LinearLayout contentLayout;
    public TextView titleView;
    public TextView messageView;
    public TextView countView;
    public TextView subtitleView;
    public ImageView imageView;

    public Context context;
    public int count;
    /**
     * 1001 selects the early-rising message and picture; any other value selects the early-sleep
     * ones.
     */
    public int status;
    public Listener listener;

    /**
     * count and status are assigned before init because init's bindViews reads them to fill the
     * card.
     */
    public DrawLongPictureUtil(Context context, int count, int status) {
        super(context);
        this.count = count;
        this.status = status;
        init(context);
    }

    public final void generateLongPicture() {
        int height = measuredHeight;
        Bitmap bitmap;
        try {
            // Height is the construction-time measured height. If creating the ARGB_8888 bitmap
            // throws an Exception or an OutOfMemoryError, this retries with RGB_565, which uses
            // half the bytes per pixel and has no alpha.
            bitmap = Bitmap.createBitmap(screenWidth, height, Bitmap.Config.ARGB_8888);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            bitmap = Bitmap.createBitmap(screenWidth, height, Bitmap.Config.RGB_565);
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);

        // The card is rendered at its measured size and passed through scaleBitmap at screenWidth
        // before being drawn at the origin of the full bitmap.
        Bitmap layoutBitmap = drawLayoutToBitmap(contentLayout, measuredWidth, measuredHeight);

        canvas.drawBitmap(layoutBitmap, 0, 0, paint);
        canvas.save();

        canvas.translate(AppUtils.INSTANCE.dpToPx(20.0F), measuredHeight);
        canvas.restore();

        try {
            String path = ImageUtils.saveBitmapToFile(bitmap);
            float fileSizeMB = ImageUtils.getFileSizeMb(path);
            // Picks the compression width from the uncompressed file's size: 12 MB gives 750, 7 MB
            // gives 900, and 3 MB keeps screenWidth.
            if (fileSizeMB >= 10) {
                targetWidth = 750;
            } else if (fileSizeMB >= 5 && fileSizeMB < 10) {
                targetWidth = 900;
            } else {
                targetWidth = screenWidth;
            }

            // Recompresses the saved file as JPEG at quality 80, capped at targetWidth with no
            // practical height limit, into a timestamped file under Pictures/wxshareimg/.
            try {

                //压缩图片
                String compressPath = new ImageCompressor.Builder(context).setMaxWidth(targetWidth)
                        .setMaxHeight(Integer.MAX_VALUE)
                        .setQuality(80)
                        .setFileName("wxshare_" + System.currentTimeMillis())
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/wxshareimg/")
                        .build()
                        .compressToFile(new File(path))
                        .getAbsolutePath();
                Log.d("DrawLongPictureUtil", "最终生成的长图路径为：" + compressPath);

                if (listener != null) {
                    listener.onSuccess(compressPath);
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                // On OutOfMemoryError the same compression is retried at half the width and
                // quality 50; for example, 900 becomes 450.
                targetWidth = targetWidth / 2;
                String compressPath = new ImageCompressor.Builder(context).setMaxWidth(targetWidth)
                        .setMaxHeight(Integer.MAX_VALUE)
                        .setQuality(50)
                        .setFileName("wxshare_" + System.currentTimeMillis())
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/wxshareimg/")
                        .build()
                        .compressToFile(new File(path))
                        .getAbsolutePath();
                Log.d("DrawLongPictureUtil", "最终生成的长图路径为：" + compressPath);

                if (listener != null) {
                    listener.onSuccess(compressPath);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFailure();
            }
        }
    }

    /**
     * Draws the layout into an ARGB_8888 bitmap of the given size, then hands it to
     * ImageUtils.scaleBitmap with screenWidth and the same height.
     */
    public final Bitmap drawLayoutToBitmap(LinearLayout layout, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        layout.draw(canvas);
        bitmap = ImageUtils.scaleBitmap(bitmap, screenWidth, height);
        return bitmap;
    }

    /**
     * Stores the context used later for compression, reads the screen width, then inflates and
     * binds the card so its measured size is ready for generateLongPicture.
     */
    public final void init(Context context) {
        this.context = context;
        context.getApplicationContext().getSharedPreferences(DrawLongPictureUtil.class.getSimpleName(), Context.MODE_PRIVATE);
        this.screenWidth = AppUtils.INSTANCE.getScreenWidth();
        contentView = LayoutInflater.from(context).inflate(R.layout.view_exclusive_get_coins, this, false);
        bindViews();
    }

    /**
     * Lays the view out with a very large AT_MOST height so it can grow to its content. It then
     * lays the view out again at its measured size so draw() paints with final bounds.
     */
    public final void measureView(View view) {
        int screenWidth = AppUtils.INSTANCE.getScreenWidth();
        view.layout(0, 0, screenWidth, AppUtils.INSTANCE.getScreenHeight());
        view.measure(View.MeasureSpec.makeMeasureSpec(screenWidth,
                        View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(536870911,
                        View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * Fills the card's views before measuring it, so the measured size reflects the final text and
     * picture.
     */
    public final void bindViews() {
        contentLayout = contentView.findViewById(R.id.rl_ec_exclusive);
        titleView = contentView.findViewById(R.id.tv_user);
        messageView = contentView.findViewById(R.id.tv_message);
        countView = contentView.findViewById(R.id.tv_num);
        subtitleView = contentView.findViewById(R.id.tv_sub_message);
        imageView = contentView.findViewById(R.id.img_get_coins);
        imageView.setImageResource(R.drawable.img_get_success);
        titleView.setText(UserSession.INSTANCE.getUserInfo().getNickname());
        countView.setText(count + "");
        if (status != 1001) {
            messageView.setText("恭喜您已完成早睡打卡！");
            imageView.setImageResource(R.drawable.img_go_sleep);
            subtitleView.setText("生活总会给你另一个机会，这个机会叫明天");
        } else {
            messageView.setText("恭喜您已完成早起打卡！");
            imageView.setImageResource(R.drawable.img_get_success);
            subtitleView.setText("人生最好的状态，是每天醒来面朝阳光，嘴角上扬~");
        }
        measureView(contentLayout);
        measuredWidth = contentLayout.getMeasuredWidth();
        measuredHeight = contentLayout.getMeasuredHeight();
        Log.d("DrawLongPictureUtil", "drawLongPicture layout top view = "
                + measuredWidth + " × "
                + measuredHeight);
    }

    /**
     * Runs the save on a new thread after a three-second sleep. An interrupt only logs, and the
     * save still proceeds, so listener callbacks arrive on this thread rather than the main
     * thread.
     */
    public final void scheduleSave(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                invokeSave(DrawLongPictureUtil.this);
            }
        }).start();
    }

    public static void invokeSave(DrawLongPictureUtil drawLongPictureUtil) {
        drawLongPictureUtil.generateLongPicture();
    }

    /**
     * The listener should be set before this so the result is delivered.
     */
    public void start() {
        scheduleSave();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onFailure();

        void onSuccess(String filePath);
    }
}
