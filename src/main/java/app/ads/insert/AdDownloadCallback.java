/*
 * Callbacks that follow an advertised app from download start and percent progress through
 * install, opening and activation, plus expiry, reset, retry, error, waiting and raw status
 * changes. An implementer must supply every method, as none has a default.
 */
package app.ads.insert;

import app.ads.insert.core.util.download.DownloadStatus;

/**
 * Download, install and activation states of the app a native ad advertises.
 */
public interface AdDownloadCallback {
    void onPending();

    void onPaused();

    void onResumed();

    void onInstallStart();

    void onCanceled();

    void onDeleted();

    void onInstallFail();

    void onUninstalled();

    void onOpened();

    void onActive();

    void onExpired();

    void onReset();

    void onDownloadStart(String packageName);

    void onProgress(int percent);

    void onDownloadFail(String packageName);

    void onDownloadFinish(String packageName, String path);

    void onInstallFinish(String packageName, String path);

    void onRetry(int i);

    void onError(int i);

    void onWaiting(int i);

    void onStatusChanged(int i, DownloadStatus downloadStatus);
}
