package app.ads.insert;

import android.content.Context;
import android.content.pm.PackageManager;

import app.ads.insert.core.util.AdLog;

import com.pw.us.Setting;
import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * One coin-task ad request: where its ad shows (source and position), the network it came over,
 * when it was made and the package the ad advertises; the meta info of each shown ad is cached
 * here by its setting.
 */
public class AdManager {
    public int sourceId;
    public int position;
    public int networkType;
    public long timestamp;
    public String packageName;
    public final Map<Setting, AdMetaInfo> metaCache = new HashMap<>();

    public static int getSourceId(AdManager manager) {
        return manager.sourceId;
    }

    public static int getPosition(AdManager manager) {
        return manager.position;
    }

    public static int getNetworkType(AdManager manager) {
        return manager.networkType;
    }

    public static long getTimestamp(AdManager manager) {
        return manager.timestamp;
    }

    public static Map<Setting, AdMetaInfo> getMetaCache(AdManager manager) {
        return manager.metaCache;
    }

    /**
     * The meta info of the state's ad (its first), which the coin tasks are keyed by.
     */
    public static AdMetaInfo buildMetaInfo(AdManager manager, AdState state, AdRuntime.AdSession session) {
        return state.adList.get(0);
    }

    public static void notifyClick(AdManager manager, Context context, Setting setting, AdRequestInfo requestInfo,
                                   int position, Object extra) {
        AdLog.log("click " + setting.getPlacementId() + " source " + requestInfo.sourceId + " position " + position);
    }

    /**
     * Whether the advertised app is installed on this device.
     */
    public boolean isInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A step of a video ad: 3 shown without a click, 5 download started, 6 downloaded,
     * 7 installed, 8 activated.
     */
    public void reportStep(int step, AdMetaInfo info, String path, AdState state) {
        AdLog.log("step " + step + " " + AdMetaUtils.getReportKey(info) + " " + path);
    }

    /**
     * A stage of a native ad, numbered like the video steps.
     */
    public void notifyStage(int stage, AdMetaInfo info, String path, AdDispatcher dispatcher) {
        AdLog.log("stage " + stage + " " + AdMetaUtils.getReportKey(info) + " " + path);
    }
}
