/*
 * Turns each video player callback into report events. Most go through EventReporter.report with
 * the same argument layout; only the event id changes, and on the end page the last two values are
 * durations. Download, install and activation callbacks also send numbered steps through
 * AdManager.reportStep and report coin task progress through AdReporter. They also call the
 * optional reward listener on Setting. Several one-time reports are guarded by flags on the
 * session (playReported, downloadReported, retainDownloadReported, bannerClicked) or on the shared
 * AdState (dipReported, installStarted). onVideoShow schedules ShowTimeoutTask and onInstalled
 * schedules InstallDelayTask, and both read this listener's fields when they run.
 */
package app.ads.insert;

import ads.nativead.player.VideoPlayerListener;

import app.ads.insert.AdRequestInfo;
import app.ads.insert.AdRuntime;
import app.ads.insert.AppContextProvider;

import app.ads.insert.core.util.AdLog;
import app.ads.insert.core.util.TaskScheduler;
import app.ads.insert.core.util.AdTextUtils;
import app.ads.insert.core.util.download.DownloadStatus;
import app.ads.insert.core.report.AdUserEventReporter;
import app.ads.insert.core.report.EventReporter;
import app.ads.insert.core.AdConfig;
import app.ads.insert.core.AdConfigManager;
import app.ads.insert.core.AdReporter;

import com.pw.us.Setting;
import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;
import com.tmsdk.module.coin.CoinTask;

public class VideoAdListener implements VideoPlayerListener {

    public final AdManager adManager;
    public final int adSlot;
    public final String adSlotId;
    public final Setting setting;
    public final int extraA;
    public final int extraB;
    public final String extraC;
    public final AdRequestInfo requestInfo;
    public final AdRuntime.AdTrackingParams trackingParams;
    /**
     * One-element flag that is read by ShowTimeoutTask, which skips its step 3 report when the
     * flag is true.
     */
    public final boolean[] clicked;
    /**
     * Shared AdState. installStarted decides which of onActive and InstallDelayTask sends the
     * activation reports, and taskMap maps meta info to coin tasks.
     */
    public final AdState state;
    public final AdRuntime.AdSession session;

    /**
     * Fields are set once here. The clicked array, state and session are references held by other
     * objects too, so changes made through this listener are seen by those objects.
     */
    public VideoAdListener(AdManager manager, int adSlot, String adSlotId, Setting setting, int extraA, int extraB, String extraC, AdRequestInfo requestInfo, AdRuntime.AdTrackingParams trackingParams, boolean[] clicked, AdState state, AdRuntime.AdSession session) {
        this.adManager = manager;
        this.adSlot = adSlot;
        this.adSlotId = adSlotId;
        this.setting = setting;
        this.extraA = extraA;
        this.extraB = extraB;
        this.extraC = extraC;
        this.requestInfo = requestInfo;
        this.trackingParams = trackingParams;
        this.clicked = clicked;
        this.state = state;
        this.session = session;
    }

    @Override
    public void onVideoShow() {
        AdLog.log("s video showed");
        // Event 4 uses the common layout: slot and slot id, the manager's source, position,
        // network and timestamp, Setting values, the three extras, and the bucket and strategy
        // ids. It ends with the click and download URLs and two zeros.
        EventReporter.getInstance().report(4, 1, "", adSlot, adSlotId, setting.getPlacementId(), AdManager.getSourceId(adManager), AdManager.getPosition(adManager), AdManager.getNetworkType(adManager), AdManager.getTimestamp(adManager), 0, setting.getUuid(), String.valueOf(setting.getAdType()), extraA, extraB, extraC,
                String.valueOf(requestInfo.bucketId), String.valueOf(requestInfo.strategyId), -1, trackingParams.getClickUrl(), trackingParams.getDownloadUrl(), "", "", 0, 0);
        if (setting.getIRewardAdListener() != null) {
            setting.getIRewardAdListener().onShowed();
        }
        // The delay is 300 ms. If clicked[0] is still false when the task runs, ShowTimeoutTask
        // reports step 3.
        TaskScheduler.schedule(new ShowTimeoutTask(this), 300L);
    }

    @Override
    public void onCloseButtonClick(int actionType) {
        AdLog.log("s cls btn click");
        // actionType 1 sends 5004 and actionType 2 sends 5006; any other value reports nothing.
        if (actionType == 1) {
            EventReporter.getInstance().report(5004, 1, "", adSlot, adSlotId, setting.getPlacementId(), AdManager.getSourceId(adManager), AdManager.getPosition(adManager), AdManager.getNetworkType(adManager), AdManager.getTimestamp(adManager), 0, setting.getUuid(), String.valueOf(setting.getAdType()), extraA, extraB, extraC,
                    String.valueOf(requestInfo.bucketId), String.valueOf(requestInfo.strategyId), -1, trackingParams.getClickUrl(), trackingParams.getDownloadUrl(), "", "", 0, 0);
        }
        if (actionType == 2) {
            EventReporter.getInstance().report(5006, 1, "", adSlot, adSlotId, setting.getPlacementId(), AdManager.getSourceId(adManager), AdManager.getPosition(adManager), AdManager.getNetworkType(adManager), AdManager.getTimestamp(adManager), 0, setting.getUuid(), String.valueOf(setting.getAdType()), extraA, extraB, extraC,
                    String.valueOf(requestInfo.bucketId), String.valueOf(requestInfo.strategyId), -1, trackingParams.getClickUrl(), trackingParams.getDownloadUrl(), "", "", 0, 0);
        }
    }

    @Override
    public void onVideoClick(int event, DownloadStatus status) {
        AdLog.log("s video click");
        // The meta cache is keyed by Setting. On a miss, meta info is built and stored so that
        // later clicks for the same Setting find it. With no cache at all, this block is skipped
        // and only the event check below runs.
        if (AdManager.getMetaCache(adManager) != null) {
            AdMetaInfo info = AdManager.getMetaCache(adManager).get(setting);
            if (info == null) {
                // dipReported is shared with onPlayPosition. Whichever runs first sets it and
                // logs; here the flag has no other effect.
                if (!state.dipReported) {
                    AdLog.log("s sh dip < ");
                    state.dipReported = true;
                }
                AdLog.log("s sh v no ck");
                info = AdManager.buildMetaInfo(adManager, state, session);
                AdManager.getMetaCache(adManager).put(setting, info);
            } else {
                AdLog.log("s sh v has ck");
            }
        }
        // Only event 2 sends report 3004. Other click events can still fill the cache above.
        if (event == 2) {
            EventReporter.getInstance().report(3004, 1, "", adSlot, adSlotId, setting.getPlacementId(), AdManager.getSourceId(adManager), AdManager.getPosition(adManager), AdManager.getNetworkType(adManager), AdManager.getTimestamp(adManager), 0, setting.getUuid(), String.valueOf(setting.getAdType()), extraA, extraB, extraC,
                    String.valueOf(requestInfo.bucketId), String.valueOf(requestInfo.strategyId), -1, trackingParams.getClickUrl(), trackingParams.getDownloadUrl(), "", "", 0, 0);
        }
    }

    @Override
    public void onDownloadStart(String path) {
        AdLog.log("s video download start");
        if (setting.getIRewardAdListener() != null) {
            setting.getIRewardAdListener().onDownloadStarted(path);
        }
        // Step 5 is reported after the reward listener has been told, with an empty string in the
        // path position.
        AdMetaInfo info = AdManager.buildMetaInfo(adManager, state, session);
        adManager.reportStep(5, info, "", state);
    }

    @Override
    public void onDownloadFinish(String packageName, String path) {
        AdLog.log("s video download finish");
        EventReporter.getInstance().report(6, 1, "", adSlot, adSlotId, setting.getPlacementId(), AdManager.getSourceId(adManager), AdManager.getPosition(adManager), AdManager.getNetworkType(adManager), AdManager.getTimestamp(adManager), 0, setting.getUuid(), String.valueOf(setting.getAdType()), extraA, extraB, extraC,
                String.valueOf(requestInfo.bucketId), String.valueOf(requestInfo.strategyId), -1, trackingParams.getClickUrl(), trackingParams.getDownloadUrl(), "", "", 0, 0);
        if (setting.getIRewardAdListener() != null) {
            setting.getIRewardAdListener().onDownloadFinished(packageName, path);
        }
        // Meta info is built again here rather than taken from the cache, and it serves as the key
        // into state.taskMap for both reports below.
        AdMetaInfo info = AdManager.buildMetaInfo(adManager, state, session);
        adManager.reportStep(6, info, path, state);
        final CoinTask task = state.taskMap.get(info);
        final String appPkg = session.getParams().getAppPkg();
        final String appName = session.getParams().getAppName();
        final String appIcon = session.getParams().getAppIcon();
        AdRequestInfo requestInfo = this.requestInfo;
        // Passes 1 in the position where InstallDelayTask passes 2, along with the request source,
        // placement, ad type, extraA and the report key.
        AdReporter.reportTaskProgress(info, task, appPkg, appName, appIcon, packageName, path,
                1, 0, requestInfo.sourceId, requestInfo.sourceName, setting.getPlacementId(),
                String.valueOf(setting.getAdType()), extraA,
                AdMetaUtils.getReportKey(info), session.getParams().getPriority(), 3, null);
        // Records the finished download, including the title, icon, extra and retain URL from the
        // tracking params and the coin task for this meta info.
        AdReporter.recordDownload(AppContextProvider.getContext(), adSlot, setting.getAdType(), packageName, trackingParams.getDownloadUrl(),
                trackingParams.getTitle(), trackingParams.getIcon(), "", trackingParams.getExtra(), trackingParams.getRetainUrl(), info, state.taskMap.get(info));

    }

    @Override
    public void onVideoClose() {
        AdLog.log("s video close");
        if (setting.getIRewardAdListener() != null) {
            setting.getIRewardAdListener().onClosed();
        }
    }

    @Override
    public void onProgress(int percent) {
        // Only the quartile marks are reported; any other percent returns here.
        if (percent != 0 && percent != 25 && percent != 50 && percent != 75 && percent != 100) {
            return;
        }
        AdLog.log("s percent = " + percent);
        // The starting value 0 is never sent, because every percent that passes the filter matches
        // a branch. For example, 50 gives 1102 and 100 gives 1104.
        int eventId = 0;
        if (percent == 100) {
            eventId = 1104;
        } else if (percent == 75) {
            eventId = 1103;
        } else if (percent == 50) {
            eventId = 1102;
        } else if (percent == 25) {
            eventId = 1101;
        } else if (percent == 0) {
            eventId = 1100;
        }
        EventReporter.getInstance().report(eventId, 1, "", adSlot, adSlotId, setting.getPlacementId(), AdManager.getSourceId(adManager), AdManager.getPosition(adManager), AdManager.getNetworkType(adManager), AdManager.getTimestamp(adManager), 0, setting.getUuid(), String.valueOf(setting.getAdType()), extraA, extraB, extraC,
                String.valueOf(requestInfo.bucketId), String.valueOf(requestInfo.strategyId), -1, trackingParams.getClickUrl(), trackingParams.getDownloadUrl(), "", "", 0, 0);
    }

    @Override
    public void onPageAction(String policy) {
        AdLog.log("s pg pol: " + policy);
        // policy must not be null, since startsWith is called on it. Each prefix leads to its own
        // event, and a policy matching none reports nothing.
        if (policy.startsWith("video://retain.close")) {
            // A retain close reports 5006, the same id as close-button actionType 2, and is not
            // limited to one report.
            EventReporter.getInstance().report(5006, 1, "", adSlot, adSlotId, setting.getPlacementId(), AdManager.getSourceId(adManager), AdManager.getPosition(adManager), AdManager.getNetworkType(adManager), AdManager.getTimestamp(adManager), 0, setting.getUuid(), String.valueOf(setting.getAdType()), extraA, extraB, extraC,
                    String.valueOf(requestInfo.bucketId), String.valueOf(requestInfo.strategyId), -1, trackingParams.getClickUrl(), trackingParams.getDownloadUrl(), "", "", 0, 0);
        } else if (policy.startsWith("video://download")) {
            // downloadReported on the session keeps 5003 to one report per session, even when the
            // page sends the action again.
            if (!session.downloadReported) {
                EventReporter.getInstance().report(5003, 1, "", adSlot, adSlotId, setting.getPlacementId(), AdManager.getSourceId(adManager), AdManager.getPosition(adManager), AdManager.getNetworkType(adManager), AdManager.getTimestamp(adManager), 0, setting.getUuid(), String.valueOf(setting.getAdType()), extraA, extraB, extraC,
                        String.valueOf(requestInfo.bucketId), String.valueOf(requestInfo.strategyId), -1, trackingParams.getClickUrl(), trackingParams.getDownloadUrl(), "", "", 0, 0);
                session.downloadReported = true;
            }
        } else if (policy.startsWith("video://retain.download")) {
            // retainDownloadReported does the same for 5005, separately from the plain download
            // flag.
            if (!session.retainDownloadReported) {
                EventReporter.getInstance().report(5005, 1, "", adSlot, adSlotId, setting.getPlacementId(), AdManager.getSourceId(adManager), AdManager.getPosition(adManager), AdManager.getNetworkType(adManager), AdManager.getTimestamp(adManager), 0, setting.getUuid(), String.valueOf(setting.getAdType()), extraA, extraB, extraC,
                        String.valueOf(requestInfo.bucketId), String.valueOf(requestInfo.strategyId), -1, trackingParams.getClickUrl(), trackingParams.getDownloadUrl(), "", "", 0, 0);
                session.retainDownloadReported = true;
            }
        }
    }

    @Override
    public void onInstalled(String packageName, String filePath) {
        AdLog.log("s video installed");
        EventReporter.getInstance().report(7, 1, "", adSlot, adSlotId, setting.getPlacementId(), AdManager.getSourceId(adManager), AdManager.getPosition(adManager), AdManager.getNetworkType(adManager), AdManager.getTimestamp(adManager), 0, setting.getUuid(), String.valueOf(setting.getAdType()), extraA, extraB, extraC,
                String.valueOf(requestInfo.bucketId), String.valueOf(requestInfo.strategyId), -1, trackingParams.getClickUrl(), trackingParams.getDownloadUrl(), "", "", 0, 0);
        if (setting.getIRewardAdListener() != null) {
            setting.getIRewardAdListener().onInstalled(packageName, filePath);
        }
        // Step 7 carries the installed file path. The active state is then sent with 0, where an
        // activation later sends 1.
        AdMetaInfo info = AdManager.buildMetaInfo(adManager, state, session);
        adManager.reportStep(7, info, filePath, state);
        AdReporter.reportActiveState(session.getParams().getAdId(), 2, 0, null);

        // check again after the configured delay
        AdConfig config = AdConfigManager.getInstance().getConfig();
        // getDelaySeconds is turned into milliseconds, so 5 gives 5000. When the task runs, it
        // rechecks installation and sends the activation reports unless onActive has already
        // claimed them.
        TaskScheduler.schedule(new InstallDelayTask(this, info, packageName, filePath), config.getDelaySeconds() * 1000);
    }

    @Override
    public void onVideoComplete() {
        AdLog.log("s video complete");
        if (setting.getIRewardAdListener() != null) {
            setting.getIRewardAdListener().onVideoComplete();
        }
    }

    @Override
    public void onPlayPosition(int position) {
        // A configured start time of zero or less falls back to 10 seconds.
        long startSeconds = AdConfigManager.getInstance().getConfig().getVideoStartSeconds();
        if (startSeconds <= 0) {
            startSeconds = 10;
        }
        // position is in milliseconds, and the report fires only inside a one-second window. With
        // 10 seconds that window is 10000 through 10999, so if no callback lands in it, 3001 is
        // not sent for that play.
        if (position >= startSeconds * 1000L && position < (startSeconds + 1) * 1000L) {
            if (!session.playReported) {
                AdLog.log("s zz pl " + position);
                session.playReported = true;
                EventReporter.getInstance().report(3001, 1, "", adSlot, adSlotId, setting.getPlacementId(), AdManager.getSourceId(adManager), AdManager.getPosition(adManager), AdManager.getNetworkType(adManager), AdManager.getTimestamp(adManager), 0, setting.getUuid(), String.valueOf(setting.getAdType()), extraA, extraB, extraC,
                        String.valueOf(requestInfo.bucketId), String.valueOf(requestInfo.strategyId), -1, trackingParams.getClickUrl(), trackingParams.getDownloadUrl(), "", "", 0, 0);
            }
            // Inside the same window dipReported is set as well, whether or not 3001 was sent on
            // this call.
            if (!state.dipReported) {
                AdLog.log("s sh dip > ");
                state.dipReported = true;
            }
        }
    }

    @Override
    public void onAppLaunch() {
        // Event 9 has no guard, so every launch callback reports it.
        EventReporter.getInstance().report(9, 1, "", adSlot, adSlotId, setting.getPlacementId(), AdManager.getSourceId(adManager), AdManager.getPosition(adManager), AdManager.getNetworkType(adManager), AdManager.getTimestamp(adManager), 0, setting.getUuid(), String.valueOf(setting.getAdType()), extraA, extraB, extraC,
                String.valueOf(requestInfo.bucketId), String.valueOf(requestInfo.strategyId), -1, trackingParams.getClickUrl(), trackingParams.getDownloadUrl(), "", "", 0, 0);
    }

    @Override
    public void onDetailPageClose(int actionType) {
        // Only actionType 1 reports 5008.
        if (actionType == 1) {
            AdLog.log("s dp close");
            EventReporter.getInstance().report(5008, 1, "", adSlot, adSlotId, setting.getPlacementId(), AdManager.getSourceId(adManager), AdManager.getPosition(adManager), AdManager.getNetworkType(adManager), AdManager.getTimestamp(adManager), 0, setting.getUuid(), String.valueOf(setting.getAdType()), extraA, extraB, extraC,
                    String.valueOf(requestInfo.bucketId), String.valueOf(requestInfo.strategyId), -1, trackingParams.getClickUrl(), trackingParams.getDownloadUrl(), "", "", 0, 0);
        }
    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onEndPageShow() {
        AdLog.log("s end page show");
        // Durations are divided by 1000 and rounded, so 15400 becomes 15. This is the only report
        // here whose last two values are not 0.
        int duration = Math.round(session.getVideoDuration() / 1000f);
        int played = Math.round(session.getEndDuration() / 1000f);
        EventReporter.getInstance().report(3002, 1, "", adSlot, adSlotId, setting.getPlacementId(), AdManager.getSourceId(adManager), AdManager.getPosition(adManager), AdManager.getNetworkType(adManager), AdManager.getTimestamp(adManager), 0, setting.getUuid(), String.valueOf(setting.getAdType()), extraA, extraB, extraC,
                String.valueOf(requestInfo.bucketId), String.valueOf(requestInfo.strategyId), -1,
                trackingParams.getClickUrl(), trackingParams.getDownloadUrl(), "", "", duration, played);
        AdConfig config = AdConfigManager.getInstance().getConfig();
        // The user event is sent only when the config enables the end page and Setting has a
        // non-empty user id. It carries the click URL, the slot, the placement, the user id and
        // the uuid.
        if (config.isEndPageEnabled()) {
            if (AdTextUtils.isNotEmpty(setting.getUserId())) {
                AdUserEventReporter reporter = new AdUserEventReporter();
                reporter.setUrl(trackingParams.getClickUrl());
                reporter.setAdSource(adSlot);
                reporter.setPlacementId(setting.getPlacementId());
                reporter.setUserId(setting.getUserId());
                reporter.setUuid(setting.getUuid());
                reporter.send();
            }
        }
    }

    @Override
    public void onRetainPageShow() {
        AdLog.log("s retain page show");
        EventReporter.getInstance().report(3003, 1, "", adSlot, adSlotId, setting.getPlacementId(), AdManager.getSourceId(adManager), AdManager.getPosition(adManager), AdManager.getNetworkType(adManager), AdManager.getTimestamp(adManager), 0, setting.getUuid(), String.valueOf(setting.getAdType()), extraA, extraB, extraC,
                String.valueOf(requestInfo.bucketId), String.valueOf(requestInfo.strategyId), -1, trackingParams.getClickUrl(), trackingParams.getDownloadUrl(), "", "", 0, 0);
    }

    @Override
    public void onJumpClick() {
        AdLog.log("s jump click");
        EventReporter.getInstance().report(5002, 1, "", adSlot, adSlotId, setting.getPlacementId(), AdManager.getSourceId(adManager), AdManager.getPosition(adManager), AdManager.getNetworkType(adManager), AdManager.getTimestamp(adManager), 0, setting.getUuid(), String.valueOf(setting.getAdType()), extraA, extraB, extraC,
                String.valueOf(requestInfo.bucketId), String.valueOf(requestInfo.strategyId), -1, trackingParams.getClickUrl(), trackingParams.getDownloadUrl(), "", "", 0, 0);
    }

    @Override
    public void onVideoResume() {

    }

    @Override
    public void onActive() {
        AdLog.log("s video active");
        // Claims installStarted, so step 8 and the active state go out once between this method
        // and InstallDelayTask. Event 8 below is reported on every call either way.
        if (state.installStarted.compareAndSet(false, true)) {
            AdMetaInfo info = AdManager.buildMetaInfo(adManager, state, session);
            adManager.reportStep(8, info, "", state);
            AdReporter.reportActiveState(session.getParams().getAdId(), 2, 1, null);
        }
        EventReporter.getInstance().report(8, 1, "", adSlot, adSlotId, setting.getPlacementId(), AdManager.getSourceId(adManager), AdManager.getPosition(adManager), AdManager.getNetworkType(adManager), AdManager.getTimestamp(adManager), 0, setting.getUuid(), String.valueOf(setting.getAdType()), extraA, extraB, extraC,
                String.valueOf(requestInfo.bucketId), String.valueOf(requestInfo.strategyId), -1,
                trackingParams.getClickUrl(), trackingParams.getDownloadUrl(), "", "", 0, 0);
    }

    @Override
    public void onBannerClick() {
        // bannerClicked limits 5001 to the first banner click in the session.
        if (!session.bannerClicked) {
            AdLog.log("s bn click");
            EventReporter.getInstance().report(5001, 1, "", adSlot, adSlotId, setting.getPlacementId(), AdManager.getSourceId(adManager), AdManager.getPosition(adManager), AdManager.getNetworkType(adManager), AdManager.getTimestamp(adManager), 0, setting.getUuid(), String.valueOf(setting.getAdType()), extraA, extraB, extraC,
                    String.valueOf(requestInfo.bucketId), String.valueOf(requestInfo.strategyId), -1, trackingParams.getClickUrl(), trackingParams.getDownloadUrl(), "", "", 0, 0);
            session.bannerClicked = true;
        }
    }

    @Override
    public void onVideoError() {

    }
}
