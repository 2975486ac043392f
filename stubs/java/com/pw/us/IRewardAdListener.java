// Stand-in for the WinLib ad SDK's IRewardAdListener, which can't be had here: the reward-video and
// interstitial callbacks the project's code implements and calls.
package com.pw.us;

public interface IRewardAdListener {
    void onLoaded(Setting setting);

    void onError(String message);

    void onShowed();

    void onVideoComplete();

    void onClosed();

    void onDownloadStarted(String path);

    void onDownloadFinished(String packageName, String path);

    void onInstalled(String packageName, String path);
}
