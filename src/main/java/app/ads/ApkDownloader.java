/*
 * Starts a FileDownloader task for one URL and file path, and turns the library's callbacks into
 * the three calls of DownloadListener. Progress arrives as a percentage rounded to one decimal,
 * while completion and errors pass straight through. Pending, paused and warn are ignored, and
 * each listener call is skipped when the caller passed a null listener.
 */
package app.ads;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

public class ApkDownloader {

    public static final ApkDownloader INSTANCE = new ApkDownloader();

    public static ApkDownloader getInstance() {
        return INSTANCE;
    }

    /**
     * Creates and starts the task before returning it, so the caller gets a download that is
     * already running and can keep the handle.
     */
    public BaseDownloadTask download(String url, String path, DownloadListener listener) {
        BaseDownloadTask task = FileDownloader.getImpl().create(url);
        task.setPath(path);
        // Asks the library to space progress callbacks at least 500 ms apart, which bounds how
        // often onProgress fires.
        task.setCallbackProgressMinInterval(500);
        task.setListener(new FileDownloadListener() {
            @Override
            public void warn(BaseDownloadTask baseDownloadTask) {
            }

            @Override
            public void paused(BaseDownloadTask baseDownloadTask, int i, int i1) {
            }

            @Override
            public void progress(BaseDownloadTask baseDownloadTask, int current, int total) {
                System.out.println("BaseDownloadTask:" + current + "/" + total);
                NumberFormat nt = NumberFormat.getInstance(Locale.US);
                nt.setMaximumFractionDigits(1);
                nt.setRoundingMode(RoundingMode.HALF_UP);
                // A negative total reports nothing for this callback.
                if (total < 0) {
                    return;
                }
                // Traced: current 1,234,567 of total 10,000,000 gives 12.34567, which HALF_UP
                // formats as "12.3" and parses back to 12.3f. Locale.US keeps the decimal point a
                // dot, so Float.valueOf can read it.
                Float fl = Float.valueOf(nt.format(((float) current * 1.0f / (float) total) * 100));

                if (listener != null) {
                    listener.onProgress(baseDownloadTask, fl);
                }

                //更新进度

            }

            @Override
            public void pending(BaseDownloadTask baseDownloadTask, int i, int i1) {
            }

            @Override
            public void completed(BaseDownloadTask baseDownloadTask) {
                //下载完成
                if (listener != null) {
                    listener.onCompleted(baseDownloadTask);
                }
            }

            @Override
            public void error(BaseDownloadTask baseDownloadTask, Throwable throwable) {
                //下载异常
                if (listener != null) {
                    listener.onError(baseDownloadTask, throwable);
                }
            }
        });
        task.start();
        return task;
    }

    //回调接口
    public interface DownloadListener {
        void onProgress(BaseDownloadTask task, float progress);

        void onCompleted(BaseDownloadTask task);

        void onError(BaseDownloadTask task, Throwable e);
    }

}
