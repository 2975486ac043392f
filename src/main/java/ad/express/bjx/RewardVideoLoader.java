/*
 * Starts WinLib reward video loads and turns their results into RewardVideoAd objects. load
 * records the adid as in flight, builds a Setting whose anonymous listener keeps the loaded ad,
 * and hands it to WinLib.load. onLoaded or onError removes the adid again, so one request per adid
 * runs at a time. After loading, WinLib events go to the ad's methods, and each close also updates
 * a daily watch count in MMKV and sends a reward check.
 */
package ad.express.bjx;

import android.app.Activity;
import android.content.Context;

import app.ad.reward.RewardAdLoader;
import app.ad.reward.RewardLoadListener;

import com.pw.WinLib;
import com.pw.us.IRewardAdListener;
import com.pw.us.Setting;
import com.tencent.mmkv.MMKV;

import java.lang.ref.WeakReference;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RewardVideoLoader extends RewardAdLoader {
    
    public final Context context;
    /**
     * Passed to each loaded ad as its vender through getVender.
     */
    public final String vender;

    // Uses the "BJX" vender when bit 2 of the mask is set
    public RewardVideoLoader(Context context, String vender, int mask, DefaultConstructorMarker marker) {
        // Other mask bits are ignored: with a mask of 2 or 3 the given vender is replaced, and
        // with 0 or 1 it is kept.
        this(context, (mask & 2) != 0 ? "BJX" : vender);
    }

    // Gives the anonymous listener access to the loading list
    public static final List loadingAdsOf(RewardVideoLoader loader) {
        return loader.getAdIds();
    }
    
    @Override
    public void load(String adid, final RewardLoadListener listener, final Activity activity) {
        Intrinsics.checkParameterIsNotNull(adid, "adid");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        // A null activity drops the request with no callback and no adid marked as loading.
        if (activity == null) {
            return;
        }
        
        // While a request for this adid runs, another load fails at once and never reaches WinLib.
        if (getAdIds().contains(adid)) {
            listener.onFailed(adid, "WPBJXRewardVideoAdLoader " + adid + " is loading ad");
        } else {
            getAdIds().add(adid);
            Setting setting = new Setting(
                    activity,
                    3,
                    adid,
                    new IRewardAdListener() {
                        // Null until onLoaded, so callbacks before it reach no ad; onError uses it
                        // to choose the load listener instead.
                        private RewardVideoAd rewardAd;
    
                        @Override
                        public void onClosed() {
                            RewardVideoAd closedAd = this.rewardAd;
                            if (closedAd != null) {
                                closedAd.onAdClose();
                            }
    
                            // Record the watch while fewer than 10 have been counted today
                            int todayRewardVideoCount = MMKV.defaultMMKV().getInt("MMKV_TODAY_REWARDVIDEO_COUNT", 0);
                            if (todayRewardVideoCount < 10) {
                                MMKV.defaultMMKV().putLong("MMKV_LAST_REWARDVIDEO_TIME", System.currentTimeMillis());
                                MMKV.defaultMMKV().putInt("MMKV_TODAY_REWARDVIDEO_COUNT", todayRewardVideoCount + 1);
                            }
                            // The ad hears onAdClose before onRewardVerify, and the reward check
                            // is sent on every close, even when the count was not raised or
                            // onVideoComplete never came.
                            RewardVideoAd verifyAd = this.rewardAd;
                            if (verifyAd != null) {
                                verifyAd.onRewardVerify();
                            }
                        }
    
                        @Override
                        public void onDownloadFinished(String p0, String p1) {
                            Intrinsics.checkParameterIsNotNull(p0, "p0");
                            Intrinsics.checkParameterIsNotNull(p1, "p1");
                        }
    
                        @Override
                        public void onDownloadStarted(String p0) {
                            Intrinsics.checkParameterIsNotNull(p0, "p0");
                            // The start of a download is the only event reported as a click.
                            RewardVideoAd clickedAd = this.rewardAd;
                            if (clickedAd != null) {
                                clickedAd.onAdClicked();
                            }
                        }
    
                        @Override
                        public void onError(String message) {
                            Intrinsics.checkParameterIsNotNull(message, "message");
                            // Freeing the adid first lets a later load for it proceed. Before
                            // onLoaded, rewardAd is null, so such an error goes to the load listener.
                            RewardVideoLoader.loadingAdsOf(RewardVideoLoader.this).remove(adid);
                            // After onLoaded the error goes to the ad's callback through
                            // onAdFailed, not to the load listener.
                            RewardVideoAd failedAd = this.rewardAd;
                            if (failedAd != null) {
                                failedAd.onAdFailed(message);
                            } else {
                                listener.onFailed(adid, message);
                            }
                        }
    
                        @Override
                        public void onInstalled(String p0, String p1) {
                            Intrinsics.checkParameterIsNotNull(p0, "p0");
                            Intrinsics.checkParameterIsNotNull(p1, "p1");
                        }
    
                        @Override
                        public void onLoaded(Setting setting) {
                            Intrinsics.checkParameterIsNotNull(setting, "setting");
                            // The adid is freed before the ad is built, so it can be loaded again
                            // while this ad is still waiting to be shown.
                            RewardVideoLoader.loadingAdsOf(RewardVideoLoader.this).remove(adid);
                            // Each ad gets its own weak reference to the loading activity, and
                            // RewardVideoAd.show later requires that same instance.
                            this.rewardAd = new RewardVideoAd(adid, RewardVideoLoader.this.getVender(), System.currentTimeMillis(), setting, new WeakReference<>(activity));
                            RewardLoadListener loadListener = listener;
                            RewardVideoAd rva = this.rewardAd;
                            if (rva == null) {
                                Intrinsics.throwNpe();
                            }
                            loadListener.onSucceed(rva);
                        }
    
                        @Override
                        public void onShowed() {
                            RewardVideoAd shownAd = this.rewardAd;
                            if (shownAd != null) {
                                shownAd.onAdViewed();
                            }
                        }

                        @Override
                        public void onVideoComplete() {
                            RewardVideoAd completedAd = this.rewardAd;
                            if (completedAd != null) {
                                completedAd.onVideoComplete();
                            }
                        }
                    }
            );
            // Results arrive only through the listener inside the Setting.
            WinLib.load(activity, setting);
        }
    }

    /**
     * Returns the vender stored here, which the constructor also passes to the superclass.
     */
    public String getVender() {
        return this.vender;
    }

    public RewardVideoLoader(Context context, String vender) {
        super(context, vender);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(vender, "vender");
        this.context = context;
        this.vender = vender;
    }
}
