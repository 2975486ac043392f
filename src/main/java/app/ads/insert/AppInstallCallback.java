package app.ads.insert;

import app.ads.insert.AdRequestInfo;
import app.ads.insert.AdRuntime;
import app.ads.insert.core.report.EventReporter;

/**
 * Install listener for the NativeAdEventListener path. The reward listener is told only when one
 * is set.
 */
public class AppInstallCallback implements AdRuntime.AdSession.InstallListener {
    public final NativeAdEventListener listener;

    public AppInstallCallback(NativeAdEventListener listener) {
        this.listener = listener;
    }


    @Override
    public void onInstalled(String s, String s1) {
        AdRequestInfo info = listener.requestInfo;
        // The argument layout differs from the video reports. Slot type and id come from
        // requestInfo, the position and 2 take the places of extraA and extraB, and the app's
        // package, title and image URL fill the URL positions.
        EventReporter.getInstance().report(7, 1, "", info.sourceId,
                info.sourceName, listener.setting.getPlacementId(), AdManager.getSourceId(listener.manager),
                AdManager.getPosition(listener.manager), AdManager.getNetworkType(listener.manager),
                AdManager.getTimestamp(listener.manager), 0, listener.setting.getUuid(),
                String.valueOf(listener.setting.getAdType()), listener.position, 2, AdMetaUtils.getReportKey(listener.metaInfo),
                "", "", -1, listener.adInfo.getPkgName(), listener.adInfo.getTitle(), listener.adInfo.getImageUrl(), "", 0, 0);
        if (listener.setting.getIRewardAdListener() != null) {
            listener.setting.getIRewardAdListener().onInstalled(s, s1);
        }
    }

    @Override
    public void onProgress(int i) {

    }

    @Override
    public void onOpened(String s, String s1) {

    }
}
