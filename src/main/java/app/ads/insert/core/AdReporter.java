package app.ads.insert.core;

import android.content.Context;

import app.ads.insert.core.util.AdLog;

import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;
import com.tmsdk.module.coin.CoinTask;

/**
 * Reports the progress of a coin task (download, install, activation) of an advertised app. The
 * coin-task service is not reachable here, so each report goes to the ad log.
 */
public final class AdReporter {

    /**
     * state 0 when the app is installed, 1 once it is active.
     */
    public static void reportActiveState(String key, int type, int state, Object callback) {
        AdLog.log("active state " + key + " type " + type + " state " + state);
    }

    /**
     * stage 1 when the download finished, 2 on the recheck after the install.
     */
    public static void reportTaskProgress(AdMetaInfo metaInfo, CoinTask task, String first, String second,
                                          String third, String packageName, String path, int stage, int status,
                                          int sourceId, String sourceName, String placementId, String adType,
                                          int position, String reportKey, String extra, int type, Object callback) {
        AdLog.log("task progress " + reportKey + " stage " + stage + " status " + status + " package " + packageName
                + " path " + path + " app " + first + "/" + second + "/" + third + " source " + sourceId + "/" + sourceName
                + " placement " + placementId + " adType " + adType + " position " + position + " extra " + extra
                + " type " + type + " task " + (task != null));
    }

    public static void recordDownload(Context context, int sourceId, int adType, String packageName,
                                      String first, String second, String third, String fourth, String fifth,
                                      String sixth, AdMetaInfo metaInfo, CoinTask task) {
        AdLog.log("download " + packageName + " source " + sourceId + " adType " + adType + " " + first + "/" + second
                + "/" + third + "/" + fourth + "/" + fifth + "/" + sixth + " task " + (task != null));
    }
}
