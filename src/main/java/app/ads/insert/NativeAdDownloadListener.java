/*
 * Receives download and install callbacks for one native ad and turns its milestones into reports.
 * Download start, download finish, install start, install finish and activation each trigger some
 * mix of EventReporter events, manager.notifyStage calls, the app's optional listener and
 * AdReporter tracking calls, all built from the ad context captured at construction. The other
 * callbacks are empty. onInstallFinish schedules a NativeAdDelayedReporter after a configured
 * delay; that task shares dispatcher.activated with onActive, so the activation stage is notified
 * at most once per dispatcher, whichever path gets there first.
 */
package app.ads.insert;

import android.content.Context;

import app.ads.insert.AdRequestInfo;
import app.ads.insert.core.AdConfig;
import app.ads.insert.core.AdConfigManager;
import app.ads.insert.core.AdReporter;
import app.ads.insert.core.report.EventReporter;
import app.ads.insert.core.util.AdLog;
import app.ads.insert.core.util.TaskScheduler;
import app.ads.insert.core.util.download.DownloadStatus;
import app.ads.insert.AdDownloadCallback;
import app.ads.insert.AdTrackingParams;

import com.pw.us.AdInfo;
import com.pw.us.Setting;
import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;

public class NativeAdDownloadListener implements AdDownloadCallback {
    public final AdManager manager;
    public final Setting setting;
    public final AdMetaInfo metaInfo;
    /**
     * Shared with the delayed reporter: its activated flag gates activation, and coinTasks is
     * looked up by metaInfo for the progress and download reports.
     */
    public final AdDispatcher dispatcher;
    public final AdRequestInfo requestInfo;
    public final int position;
    public final AdInfo adInfo;
    public final AdTrackingParams trackingParams;
    /**
     * Used by recordDownload and by the delayed task's isInstalled check.
     */
    public final Context context;

    public NativeAdDownloadListener(AdManager manager, Setting setting, AdMetaInfo metaInfo,
                                    AdDispatcher dispatcher,
                                    AdRequestInfo requestInfo, int position,
                                    AdInfo adInfo, AdTrackingParams trackingParams, Context context) {
        this.manager = manager;
        this.setting = setting;
        this.metaInfo = metaInfo;
        this.dispatcher = dispatcher;
        this.requestInfo = requestInfo;
        this.position = position;
        this.adInfo = adInfo;
        this.trackingParams = trackingParams;
        this.context = context;
    }

    /**
     * Intermediate download states are ignored; they produce no report or stage notify.
     */
    @Override
    public void onPending() {
    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onResumed() {

    }

    @Override
    public void onInstallStart() {
        // Install start only sends event 9; no stage is notified and the app listener is not
        // called.
        EventReporter.getInstance().report(9, 1, "", requestInfo.sourceId, requestInfo.sourceName,
                setting.getPlacementId(), AdManager.getSourceId(manager), AdManager.getPosition(manager), AdManager.getNetworkType(manager), AdManager.getTimestamp(manager),0, setting.getUuid(),
                String.valueOf(setting.getAdType()), position, 2,
                AdMetaUtils.getReportKey(metaInfo), "", "", -1, adInfo.getPkgName(),
                adInfo.getTitle(), adInfo.getImageUrl(), "", 0, 0);
    }

    @Override
    public void onCanceled() {

    }

    @Override
    public void onDeleted() {

    }

    @Override
    public void onInstallFail() {

    }

    @Override
    public void onUninstalled() {

    }

    @Override
    public void onOpened() {

    }

    @Override
    public void onActive() {
        AdLog.debug("s native active");
        // Event 8 is sent on every onActive call, even repeated ones, while the stage notify and
        // active-state report below are gated.
        EventReporter.getInstance().report(8, 1, "", requestInfo.sourceId, requestInfo.sourceName,
                setting.getPlacementId(), AdManager.getSourceId(manager), AdManager.getPosition(manager), AdManager.getNetworkType(manager), AdManager.getTimestamp(manager), 0, setting.getUuid(),
                String.valueOf(setting.getAdType()), position, 2,
                AdMetaUtils.getReportKey(metaInfo), "", "", -1, adInfo.getPkgName(),
                adInfo.getTitle(), adInfo.getImageUrl(), "", 0, 0);

        // Shares this gate with NativeAdDelayedReporter, so only the first path to set the flag
        // notifies stage 8 and reports active state with 1.
        if (dispatcher.activated.compareAndSet(false, true)) {
            manager.notifyStage(8, metaInfo, "", dispatcher);
            AdReporter.reportActiveState(trackingParams.getTrackUrl(), 2, 1, null);
        }

    }

    @Override
    public void onExpired() {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onDownloadStart(String packageName) {
        AdLog.debug("s native start download");
        // The app listener is optional; stage 5 is notified whether or not one is set.
        if (setting.getAdListener() != null) {
            setting.getAdListener().onDownloadStarted();
        }
        manager.notifyStage(5, metaInfo, "", dispatcher);
    }

    @Override
    public void onProgress(int percent) {
    }

    @Override
    public void onDownloadFail(String packageName) {
    }

    @Override
    public void onDownloadFinish(String packageName, String path) {
        AdLog.debug("s native download finish");
        // Order on finish: event 6, app listener with the file path, stage 6 with the path, task
        // progress, then the download record.
        EventReporter.getInstance().report(6, 1, "", requestInfo.sourceId, requestInfo.sourceName,
                setting.getPlacementId(), AdManager.getSourceId(manager), AdManager.getPosition(manager), AdManager.getNetworkType(manager), AdManager.getTimestamp(manager), 0, setting.getUuid(),
                String.valueOf(setting.getAdType()), position, 2,
                AdMetaUtils.getReportKey(metaInfo), "", "", -1, adInfo.getPkgName(),
                adInfo.getTitle(), adInfo.getImageUrl(), "", 0, 0);

        if (setting.getAdListener() != null) {
            setting.getAdListener().onDownloadFinished(path);
        }
        manager.notifyStage(6, metaInfo, path, dispatcher);
        // Sends 1 after the path where the delayed reporter sends 2 for the same ad.
        AdReporter.reportTaskProgress(metaInfo, dispatcher.coinTasks.get(metaInfo), trackingParams.getTrackId(), trackingParams.getTrackType(), trackingParams.getTrackSource(), packageName, path, 1, 0, requestInfo.sourceId, requestInfo.sourceName,
                setting.getPlacementId(), String.valueOf(setting.getAdType()), position, AdMetaUtils.getReportKey(metaInfo), trackingParams.getExtraData(), 1, null);

        // Stores the download with the tracking data and the coinTasks entry for this metaInfo.
        AdReporter.recordDownload(context, requestInfo.sourceId,
                setting.getAdType(), packageName, trackingParams.getTrackId(), trackingParams.getTrackType(),
                trackingParams.getTrackSource(), adInfo.getImageUrl(), trackingParams.getAppName(), trackingParams.getAppDesc(), metaInfo, dispatcher.coinTasks.get(metaInfo));
    }

    @Override
    public void onInstallFinish(String packageName, String path) {
        AdLog.debug("s native install finish");
        EventReporter.getInstance().report(7, 1, "", requestInfo.sourceId, requestInfo.sourceName,
                setting.getPlacementId(), AdManager.getSourceId(manager), AdManager.getPosition(manager), AdManager.getNetworkType(manager), AdManager.getTimestamp(manager), 0, setting.getUuid(),
                String.valueOf(setting.getAdType()), position, 2,
                AdMetaUtils.getReportKey(metaInfo), "", "", -1, adInfo.getPkgName(),
                adInfo.getTitle(), adInfo.getImageUrl(), "", 0, 0);
        if (setting.getAdListener() != null) {
            setting.getAdListener().onInstalled();
        }
        manager.notifyStage(7, metaInfo, path, dispatcher);
        // Active state goes out with 0 at install time; the activation paths send 1.
        AdReporter.reportActiveState(trackingParams.getTrackUrl(), 2, 0, null);

        // The config is read on each install finish, so a changed delay applies to the next
        // install.
        AdConfig adConfig = AdConfigManager.getInstance().getConfig();
        // The delay is in milliseconds: an active delay of 30 seconds gives 30000. Passing this
        // lets the task read the same fields and share the dispatcher's flag.
        TaskScheduler.postDelayed(new NativeAdDelayedReporter(this, packageName, path), 1000 * adConfig.getActiveDelaySeconds());

    }

    /**
     * Retry, error, waiting and status changes are ignored as well.
     */
    @Override
    public void onRetry(int i) {

    }

    @Override
    public void onError(int i) {

    }

    @Override
    public void onWaiting(int i) {

    }

    @Override
    public void onStatusChanged(int i, DownloadStatus downloadStatus) {

    }
}
