/*
 * Runs after a delay, once an install has been reported, and checks whether the advertised app is
 * now on the device. If it is, the task claims the installStarted flag in the listener's AdState.
 * That flag makes the step 8 and active-state reports go out once, between this task and
 * VideoAdListener.onActive. It then sends step 8, event 8001 and an active state of 1. If the app
 * is not there, it reports coin task progress instead. Every report value comes from the
 * VideoAdListener that scheduled the task, plus the meta info, package name and file path that
 * were passed in.
 */
package app.ads.insert;

import app.ads.insert.AppContextProvider;
import app.ads.insert.core.AdReporter;
import app.ads.insert.core.report.EventReporter;

import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;
import com.tmsdk.module.coin.CoinTask;

public class InstallDelayTask implements Runnable {
    public final VideoAdListener listener;
    public final AdMetaInfo metaInfo;
    public final String packageName;
    public final String filePath;

    public InstallDelayTask(VideoAdListener listener, AdMetaInfo metaInfo, String packageName, String filePath) {
        this.listener = listener;
        this.metaInfo = metaInfo;
        this.packageName = packageName;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        // 检测是不是已安装
        final boolean installed = listener.adManager.isInstalled(AppContextProvider.getContext());
        if (installed) {
            // compareAndSet changes the flag only while it is still false, so a losing caller
            // reports nothing here.
            if (!listener.state.installStarted.compareAndSet(false, true)) {
                // 另外一个任务，抢先一步上报了激活
                return;
            }
            listener.adManager.reportStep(8, metaInfo, "", listener.state);
            EventReporter.getInstance().report(8001, 1, "", listener.adSlot, listener.adSlotId,
                    listener.setting.getPlacementId(), AdManager.getSourceId(listener.adManager), AdManager.getPosition(listener.adManager),
                    AdManager.getNetworkType(listener.adManager), AdManager.getTimestamp(listener.adManager), 0,
                    listener.setting.getUuid(), String.valueOf(listener.setting.getAdType()),
                    listener.extraA, listener.extraB, listener.extraC,
                    String.valueOf(listener.requestInfo.bucketId), String.valueOf(listener.requestInfo.strategyId),
                    -1, listener.trackingParams.getClickUrl(), listener.trackingParams.getDownloadUrl(), "", "", 0, 0);
            // The active state is sent with 1 here, while onInstalled sent 0 for the same ad id
            // before it scheduled this task.
            AdReporter.reportActiveState(listener.session.getParams().getAdId(), 2, 1, null);
        } else {
            // The coin task is looked up with the same meta info that onInstalled built and handed
            // to this task.
            final CoinTask task = listener.state.taskMap.get(metaInfo);
            final String appPkg = listener.session.getParams().getAppPkg();
            final String appName = listener.session.getParams().getAppName();
            final String appIcon = listener.session.getParams().getAppIcon();
            // The argument 2 in this position marks the still-not-installed case; onDownloadFinish
            // passes 1 in the same position.
            AdReporter.reportTaskProgress(metaInfo, task, appPkg, appName, appIcon, packageName, filePath,
                    2, 0, listener.requestInfo.sourceId, listener.requestInfo.sourceName, listener.setting.getPlacementId(),
                    String.valueOf(listener.setting.getAdType()), listener.extraA,
                    AdMetaUtils.getReportKey(metaInfo), listener.session.getParams().getPriority(), 3, null);
        }
    }
}
