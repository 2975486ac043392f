/*
 * Wraps a loaded WinLib reward video and relays its events. show displays the video through WinLib
 * only in the activity it was loaded for, which is held weakly, and stores the caller's callback.
 * The loader's WinLib listener then calls the onAd methods, which forward events to that callback.
 */
package ad.express.bjx;

import android.app.Activity;

import app.ad.reward.BaseRewardAd;
import app.ad.reward.RewardCallback;

import com.pw.WinLib;
import com.pw.us.Setting;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public final class RewardVideoAd extends BaseRewardAd implements RewardCallback {
    
    public final Setting setting;
    
    /**
     * Weak so a held ad does not keep its activity alive; once that activity is collected, get
     * returns null and every show fails.
     */
    public final WeakReference<Activity> activityRef;
    public RewardCallback listener;
    
    @Override
    public void show(RewardCallback listener, Activity activity) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Activity attachedActivity = this.activityRef.get();
        // Identity comparison: the activity passed in must be the very instance used for loading.
        // For example, an activity recreated after rotation fails here, and the listener is never
        // stored.
        if (activity != attachedActivity) {
            listener.onAdFailed("WPBJXRewardVideoAd $ activity !== attachedActivity");
        } else {
            // The listener is stored before WinLib.show, so any event from the show already finds
            // it.
            this.listener = listener;
            WinLib.show(activity, this.setting);
        }
    }
    
    @Override
    public void onAdClicked() {
        RewardCallback current = this.listener;
        if (current != null) {
            current.onAdClicked();
        }
    }
    
    @Override
    public void onAdClose() {
        RewardCallback current = this.listener;
        if (current != null) {
            current.onAdClose();
        }
    }
    
    @Override
    public void onAdFailed(String message) {
        Intrinsics.checkParameterIsNotNull(message, "message");
        RewardCallback current = this.listener;
        if (current != null) {
            current.onAdFailed(message);
        }
    }
    
    @Override
    public void onAdViewed() {
        RewardCallback current = this.listener;
        if (current != null) {
            current.onAdViewed();
        }
    }
    
    @Override
    public void onRewardVerify() {
        RewardCallback current = this.listener;
        if (current != null) {
            current.onRewardVerify();
        }
    }
    
    @Override
    public void onVideoComplete() {
        RewardCallback current = this.listener;
        if (current != null) {
            current.onVideoComplete();
        }
    }
    
    public RewardVideoAd(String adid, String vender, long timestamp, Setting setting, WeakReference<Activity> attachedActivityRef) {
        super(adid, vender, timestamp);
        Intrinsics.checkParameterIsNotNull(adid, "adid");
        Intrinsics.checkParameterIsNotNull(vender, "vender");
        Intrinsics.checkParameterIsNotNull(setting, "setting");
        Intrinsics.checkParameterIsNotNull(attachedActivityRef, "attachedActivityRef");
        this.setting = setting;
        this.activityRef = attachedActivityRef;
    }
}
