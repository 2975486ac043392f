package app.ads.insert;

import app.ads.insert.core.util.AdLog;

import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;

/**
 * Reads a coin-task ad's content and reports its clicks.
 */
public final class AdMetaUtils {

    public static String getContent(AdMetaInfo info) {
        return info.desc;
    }

    public static String getAdImage(AdMetaInfo info) {
        return info.imageUrl;
    }

    /**
     * The key the ad is reported under.
     */
    public static String getReportKey(AdMetaInfo info) {
        return info.uniqueKey;
    }

    /**
     * The ad network's click reporting is not reachable here, so the click goes to the ad log.
     */
    public static void reportClick(AdMetaInfo info, Object extra) {
        AdLog.log("click " + info.uniqueKey);
    }
}
