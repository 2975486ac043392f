/*
 * Handles show and click callbacks for a native unified video ad. A show sets the first slot of
 * the clicked array that this listener was given. A click that the session's play state has not
 * already handled does three things. It starts an install through AppInstaller when a click URL
 * exists, with NativeInstallCallback reporting the result. It tells the player's event listener
 * about the click. It shows a notification built from the first ad in state.adList.
 */
package app.ads.insert;

import android.text.TextUtils;

import app.ads.insert.AdRequestInfo;
import app.ads.insert.AdRuntime;
import app.ads.insert.AppContextProvider;
import app.ads.insert.AppInstaller;

import app.ads.insert.core.util.AdLog;

import com.pw.us.Setting;
import com.qq.e.ads.nativ.NativeUnifiedADData;

public class NativeVideoAdListener implements NativeVideoCallback {

    public final AdManager adManager;
    /**
     * A one-element array, so the flag set in onAdShow can be seen by every holder of the same
     * array.
     */
    public final boolean[] clicked;
    public final AdRuntime.AdSession session;
    public final AdRuntime.AdTrackingParams trackingParams;
    public final int adSlotType;
    public final String adSlotId;
    public final Setting setting;
    public final int extraA;
    public final int extraB;
    public final String extraC;
    public final AdRequestInfo requestInfo;
    public final AdState state;

    public NativeVideoAdListener(AdManager manager, boolean[] clicked, AdRuntime.AdSession session, AdRuntime.AdTrackingParams params, int adSlotType, String adSlotId, Setting setting, int extraA, int extraB, String extraC, AdRequestInfo requestInfo, AdState state) {
        this.adManager = manager;
        this.clicked = clicked;
        this.session = session;
        this.trackingParams = params;
        this.adSlotType = adSlotType;
        this.adSlotId = adSlotId;
        this.setting = setting;
        this.extraA = extraA;
        this.extraB = extraB;
        this.extraC = extraC;
        this.requestInfo = requestInfo;
        this.state = state;
    }

    @Override
    public void onAdShow() {
        AdLog.log("珊瑚原生组装视频:onAdShow");
        // The show callback is the one that sets this flag; the click callback never touches it.
        clicked[0] = true;
    }

    @Override
    public void onAdClick(NativeUnifiedADData nativeUnifiedADData) {
        AdLog.log("珊瑚原生组装视频:onAdClick");
        // If clickHandled is already set, the install, the player notify and the notification are
        // all skipped.
        if (session.getPlayState().clickHandled) {
            AdLog.log("珊瑚原生组装视频，web点击，已经处理过了，直接return");
            return;
        }
        // The install runs only when the click URL is non-empty. The player notify and the
        // notification below run either way.
        if (!TextUtils.isEmpty(trackingParams.getClickUrl())) {
            AppInstaller.install(AppContextProvider.getContext(), trackingParams.getClickUrl(), trackingParams, null, new NativeInstallCallback(this));
        }
        AdLog.log("珊瑚原生组装视频，非web点击，处理");
        session.getPlayState().getPlayerEventListener().notifyClick(null, true);
        // Reads entry 0 of state.adList, so the list is expected to hold at least one ad when a
        // click comes in.
        new NotificationHelper(state.adList.get(0).title, AdMetaUtils.getContent(state.adList.get(0))).show();
    }
}
