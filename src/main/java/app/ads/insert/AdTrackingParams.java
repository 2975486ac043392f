package app.ads.insert;

/**
 * Tracking data of a native coin-task ad: where its activation is reported and what it advertises.
 */
public class AdTrackingParams {
    public String trackUrl;
    public String trackId;
    public String trackType;
    public String trackSource;
    public String appName;
    public String appDesc;
    public String extraData;

    public String getTrackUrl() {
        return trackUrl;
    }

    public String getTrackId() {
        return trackId;
    }

    public String getTrackType() {
        return trackType;
    }

    public String getTrackSource() {
        return trackSource;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getExtraData() {
        return extraData;
    }
}
