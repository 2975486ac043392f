package app.ads.insert.core.report;

import app.ads.insert.core.util.AdLog;

/**
 * The user event of a video ad's end page: the ad's url, source, placement, user and uuid. The ad
 * networks' reporting is not reachable here, so send() writes it to the ad log.
 */
public final class AdUserEventReporter {
    private String url;
    private int adSource;
    private String placementId;
    private String userId;
    private String uuid;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAdSource(int adSource) {
        this.adSource = adSource;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void send() {
        AdLog.log("user event url " + url + " source " + adSource + " placement " + placementId
                + " user " + userId + " uuid " + uuid);
    }
}
