package app.ads.insert.core.report;

import app.ads.insert.core.util.AdLog;

/**
 * Reports one coin-task ad event (show, click, download, install, activation, play marks) with the
 * ad's slot, request and tracking fields. The ad networks' reporting is not reachable here, so
 * each event goes to the ad log.
 */
public final class EventReporter {
    private static final EventReporter instance = new EventReporter();

    public static EventReporter getInstance() {
        return instance;
    }

    public void report(int eventId, int count, String message, int slotType, String slotId,
                       String placementId, int sourceId, int position, int networkType, long timestamp,
                       int status, String uuid, String adType, int extraA, int extraB, String extraC,
                       String bucketId, String strategyId, int index, String clickUrl, String downloadUrl,
                       String extra1, String extra2, int duration, int played) {
        AdLog.log("event " + eventId + " x" + count + " " + message + " slot " + slotType + "/" + slotId
                + " placement " + placementId + " source " + sourceId + " position " + position
                + " network " + networkType + " time " + timestamp + " status " + status + " uuid " + uuid
                + " adType " + adType + " extra " + extraA + "/" + extraB + "/" + extraC
                + " bucket " + bucketId + " strategy " + strategyId + " index " + index
                + " urls " + clickUrl + " " + downloadUrl + " " + extra1 + " " + extra2
                + " duration " + duration + " played " + played);
    }
}
