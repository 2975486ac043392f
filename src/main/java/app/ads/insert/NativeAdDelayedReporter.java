/*
 * A delayed task that runs after an install finishes and reports either activation or task
 * progress for one native ad. When it runs, it asks the listener's manager whether isInstalled
 * holds for the listener's context. If so, it uses the dispatcher's shared activated flag so that
 * activation is reported at most once across this task and the listener's onActive. Otherwise it
 * forwards its two stored strings to the task-progress report.
 */
package app.ads.insert;

import app.ads.insert.core.AdReporter;
import app.ads.insert.core.report.EventReporter;

public class NativeAdDelayedReporter implements Runnable {
    /**
     * Source of every value reported here: request, setting, ad, tracking data and the shared
     * dispatcher.
     */
    public final NativeAdDownloadListener listener;
    /**
     * onInstallFinish passes the package name here and the file path as secondValue; only the
     * progress branch uses them.
     */
    public final String firstValue;
    public final String secondValue;

    public NativeAdDelayedReporter(NativeAdDownloadListener listener,
                                   String firstValue, String secondValue) {
        this.listener = listener;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public void run() {
        // Reports activation once if the app is active, otherwise reports the task progress
        if (listener.manager.isInstalled(listener.context)) {
            // Whichever of this task and onActive flips the flag first sends the stage notify,
            // event 8001 and active-state report; a later attempt sees true and skips all three.
            if (listener.dispatcher.activated.compareAndSet(false, true)) {
                listener.manager.notifyStage(8, listener.metaInfo, "", listener.dispatcher);
                EventReporter.getInstance().report(8001, 1, "", listener.requestInfo.sourceId, listener.requestInfo.sourceName,
                        listener.setting.getPlacementId(), AdManager.getSourceId(listener.manager), AdManager.getPosition(listener.manager), AdManager.getNetworkType(listener.manager), AdManager.getTimestamp(listener.manager), 0, listener.setting.getUuid(),
                        String.valueOf(listener.setting.getAdType()), listener.position, 2,
                        AdMetaUtils.getReportKey(listener.metaInfo), "", "", -1, listener.adInfo.getPkgName(),
                        listener.adInfo.getTitle(), listener.adInfo.getImageUrl(), "", 0, 0);
                AdReporter.reportActiveState(listener.trackingParams.getTrackUrl(), 2, 1, null);
            }
        } else {
            // Same progress report onDownloadFinish sends, but with 2 in place of 1 after the path
            // arguments.
            AdReporter.reportTaskProgress(listener.metaInfo, listener.dispatcher.coinTasks.get(listener.metaInfo)
                    , listener.trackingParams.getTrackId(), listener.trackingParams.getTrackType(), listener.trackingParams.getTrackSource(),
                    firstValue, secondValue, 2, 0, listener.requestInfo.sourceId, listener.requestInfo.sourceName,
                    listener.setting.getPlacementId(), String.valueOf(listener.setting.getAdType()), listener.position, AdMetaUtils.getReportKey(listener.metaInfo),
                    listener.trackingParams.getExtraData(), 1, null);
        }
    }
}
