/*
 * Passes on install completion for an install that NativeVideoAdListener starts on a click. It
 * reports event 7 using the native listener's slot, request info and tracking URLs. It then hands
 * the package name and file path to the reward listener, if one is set. Progress and open
 * callbacks do nothing.
 */
package app.ads.insert;

import app.ads.insert.AdRuntime;
import app.ads.insert.core.report.EventReporter;

public class NativeInstallCallback implements AdRuntime.AdSession.InstallListener {
    public final NativeVideoAdListener listener;

    public NativeInstallCallback(NativeVideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onInstalled(String packageName, String filePath) {
        EventReporter.getInstance().report(7, 1, "", listener.adSlotType, listener.adSlotId,
                listener.setting.getPlacementId(), AdManager.getSourceId(listener.adManager), AdManager.getPosition(listener.adManager),
                AdManager.getNetworkType(listener.adManager), AdManager.getTimestamp(listener.adManager), 0,
                listener.setting.getUuid(), String.valueOf(listener.setting.getAdType()),
                listener.extraA, listener.extraB, listener.extraC,
                String.valueOf(listener.requestInfo.bucketId), String.valueOf(listener.requestInfo.strategyId),
                -1, listener.trackingParams.getClickUrl(), listener.trackingParams.getDownloadUrl(), "", "", 0, 0);
        // The reward listener is optional on Setting, so it is called only when present, and only
        // after event 7 has been reported.
        if (listener.setting.getIRewardAdListener() != null) {
            listener.setting.getIRewardAdListener().onInstalled(packageName, filePath);
        }
    }

    @Override
    public void onProgress(int i) {

    }

    @Override
    public void onOpened(String s, String s1) {

    }
}
