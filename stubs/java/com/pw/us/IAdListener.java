// Stand-in for the WinLib ad SDK's IAdListener, which can't be had here: the native-ad callbacks the
// project's code implements and calls.
package com.pw.us;

public interface IAdListener {
    void onLoaded(AdInfo adInfo, Setting setting);

    void onError(String message);

    void onShowed();

    void onClicked();

    void onDownloadStarted();

    void onDownloadFinished(String path);

    void onInstalled();
}
