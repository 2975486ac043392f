package ads.nativead.player;

import app.ads.insert.core.util.download.DownloadStatus;

/**
 * Events of a video ad's player and of the pages around it (detail, end and retain pages), and of
 * the download and install of the advertised app.
 */
public interface VideoPlayerListener {
    void onVideoShow();

    void onCloseButtonClick(int actionType);

    void onVideoClick(int event, DownloadStatus status);

    void onDownloadStart(String path);

    void onDownloadFinish(String packageName, String path);

    void onVideoClose();

    void onProgress(int percent);

    void onPageAction(String policy);

    void onInstalled(String packageName, String filePath);

    void onVideoComplete();

    void onPlayPosition(int position);

    void onAppLaunch();

    void onDetailPageClose(int actionType);

    void onVideoPause();

    void onEndPageShow();

    void onRetainPageShow();

    void onJumpClick();

    void onVideoResume();

    void onActive();

    void onBannerClick();

    void onVideoError();
}
