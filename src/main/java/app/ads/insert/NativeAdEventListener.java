/*
 * Handles the show and click callbacks for one native ad. Each is reported as an EventReporter
 * event built from the same request, setting and ad fields, and is then passed to the app's
 * optional ad listener. A click also reports through AdMetaUtils and AdManager.notifyClick. When
 * the ad has a package name, a click starts watching for that package's install. It then shows a
 * notification built from the first ad in the dispatcher's list.
 */
package app.ads.insert;

import android.text.TextUtils;

import app.ads.insert.AdRequestInfo;
import app.ads.insert.AppContextProvider;
import app.ads.insert.AppInstaller;
import app.ads.insert.core.report.EventReporter;
import app.ads.insert.core.util.AdLog;

import com.pw.us.AdInfo;
import com.pw.us.Setting;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;

public class NativeAdEventListener implements NativeAdListener {
    public final AdManager manager;
    public final AdRequestInfo requestInfo;
    public final Setting setting;
    public final int position;
    public final AdMetaInfo metaInfo;
    public final AdInfo adInfo;
    /**
     * Only its adList is read here, for the click notification.
     */
    public final AdDispatcher dispatcher;

    public NativeAdEventListener(AdManager manager, AdRequestInfo requestInfo,
                                 Setting setting, int position, AdMetaInfo metaInfo,
                                 AdInfo adInfo, AdDispatcher dispatcher) {
        this.manager = manager;
        this.requestInfo = requestInfo;
        this.setting = setting;
        this.position = position;
        this.metaInfo = metaInfo;
        this.adInfo = adInfo;
        this.dispatcher = dispatcher;
    }

    @Override
    public void onShow() {
        AdLog.debug("\u73ca\u745anative show");
        // Show is event 4 and click is event 5; all other arguments are the same as in the
        // download listener's reports.
        EventReporter.getInstance().report(4, 1, "", requestInfo.sourceId, requestInfo.sourceName,
                setting.getPlacementId(), AdManager.getSourceId(manager), AdManager.getPosition(manager), AdManager.getNetworkType(manager),AdManager.getTimestamp(manager), 0, setting.getUuid(),
                String.valueOf(setting.getAdType()), position, 2,
                AdMetaUtils.getReportKey(metaInfo), "", "", -1, adInfo.getPkgName(),
                adInfo.getTitle(), adInfo.getImageUrl(), "", 0, 0);
        if (setting.getAdListener() != null) {
            setting.getAdListener().onShowed();
        }
    }

    @Override
    public void onClick(NativeUnifiedADData data) {
        // The click goes to the meta-info report before the event report and listener callback.
        AdMetaUtils.reportClick(metaInfo, null);
        AdLog.debug("\u73ca\u745anative click");
        EventReporter.getInstance().report(5, 1, "", requestInfo.sourceId, requestInfo.sourceName,
                setting.getPlacementId(), AdManager.getSourceId(manager), AdManager.getPosition(manager), AdManager.getNetworkType(manager),AdManager.getTimestamp(manager), 0, setting.getUuid(),
                String.valueOf(setting.getAdType()), position, 2,
                AdMetaUtils.getReportKey(metaInfo), "", "", -1, adInfo.getPkgName(),
                adInfo.getTitle(), adInfo.getImageUrl(), "", 0, 0);
        if (setting.getAdListener() != null) {
            setting.getAdListener().onClicked();
        }
        // Uses the application context from AppContextProvider, not a context held by this
        // listener.
        AdManager.notifyClick(manager, AppContextProvider.getContext(), setting, requestInfo, position, null);

        // TextUtils.isEmpty is true for null or "", so ads without a package name skip install
        // watching.
        if (!TextUtils.isEmpty(adInfo.getPkgName())) {
            AppInstaller.watchInstall(AppContextProvider.getContext(), adInfo.getPkgName(), null,
                    null, new AppInstallCallback(this));
        }
        // Needs dispatcher.adList to hold at least one entry; the title and content come from its
        // first entry, not from this listener's adInfo.
        new NotificationHelper(dispatcher.adList.get(0).title, AdMetaUtils.getContent(dispatcher.adList.get(0))).show();
    }
}
