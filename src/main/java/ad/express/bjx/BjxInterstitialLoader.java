/*
 * Starts WinLib interstitial loads and bridges their callbacks into the splash ad API. load marks
 * the adid as in flight in the list from getAdIds, builds a Setting whose anonymous listener holds
 * the resulting BjxInterstitialAd, and hands it to WinLib.load. The listener removes the adid
 * again on onLoaded or onError, so a second load for the same adid is refused until the first one
 * ends. After loading, WinLib events reach the ad's onAd methods, which pass them to the callback
 * given to show.
 */
package ad.express.bjx;

import android.app.Activity;
import android.content.Context;

import app.ad.splash.SplashAdLoader;
import app.ad.splash.SplashCallback;
import app.ad.splash.SplashLoadListener;

import com.pw.WinLib;
import com.pw.us.IRewardAdListener;
import com.pw.us.Setting;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Loads interstitials through WinLib with one request per adid at a time. Each result is wrapped
 * as an BjxInterstitialAd.
 */
public final class BjxInterstitialLoader extends SplashAdLoader {
    public final Context context;

    // Gives the anonymous listener access to the loading list
    public static final List loadingAdsOf(BjxInterstitialLoader loader) {
        return loader.getAdIds();
    }
    
    @Override
    public void load(String adid, final SplashLoadListener listener, final Activity activity) {
        Intrinsics.checkParameterIsNotNull(adid, "adid");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        // With no activity the load is dropped silently: the listener gets no callback and the
        // adid is not marked as loading.
        if (activity == null) {
            return;
        }
        
        // A second load for an adid still in flight fails at once without reaching WinLib; for
        // example, two quick loads of one adid give one WinLib request and one onFailed.
        if (getAdIds().contains(adid)) {
            listener.onFailed(adid, "WPBJXRewardVideoAdLoader " + adid + " is loading ad");
        } else {
            getAdIds().add(adid);
            
            Setting setting = new Setting(
                    activity
                    , 5
                    , adid
                    , new IRewardAdListener() {
                // Null until onLoaded; it decides whether an error goes to the ad or to the load
                // listener, and it keeps earlier events from reaching any callback.
                private BjxInterstitialAd interstitialAd;
                // Both onClosed and onVideoComplete report a close, and whichever comes first sets
                // this flag so the other reports nothing.
                private boolean closeReported;
    
                @Override
                public void onClosed() {
                    BjxInterstitialAd closedAd = this.interstitialAd;
                    if (closedAd != null && !this.closeReported) {
                        this.closeReported = true;
                        // A normal close is passed on as onAdClose with SKIP and an empty
                        // message.
                        closedAd.onAdClose(SplashCallback.CloseReason.SKIP, "");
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
                    // The start of a download is the only event mapped to a click.
                    BjxInterstitialAd clickedAd = this.interstitialAd;
                    if (clickedAd != null) {
                        clickedAd.onAdClicked();
                    }
                }
    
                @Override
                public void onError(String message) {
                    Intrinsics.checkParameterIsNotNull(message, "message");
                    // Frees the adid so it can be loaded again. Before onLoaded there is no ad, so
                    // the error is reported to the load listener.
                    BjxInterstitialLoader.loadingAdsOf(BjxInterstitialLoader.this).remove(adid);
                    // After onLoaded an error closes the ad with ERROR and the message;
                    // closeReported is not set here, so a later onClosed or onVideoComplete can
                    // still report SKIP.
                    BjxInterstitialAd failedAd = this.interstitialAd;
                    if (failedAd != null) {
                        failedAd.onAdClose(SplashCallback.CloseReason.ERROR, message);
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
                    // The adid is freed before the ad is built, so it can be loaded again while
                    // this ad is still unshown.
                    BjxInterstitialLoader.loadingAdsOf(BjxInterstitialLoader.this).remove(adid);
                    // The ad's timestamp is the moment loading finished, and the activity given to
                    // load is the one WinLib later shows it in.
                    this.interstitialAd = new BjxInterstitialAd(adid, BjxInterstitialLoader.this.getAdId(), System.currentTimeMillis(), setting, activity);
                    SplashLoadListener loadListener = listener;
                    BjxInterstitialAd rva = this.interstitialAd;
                    if (rva == null) {
                        Intrinsics.throwNpe();
                    }
                    loadListener.onSucceed(rva);
                }
    
                @Override
                public void onShowed() {
                    BjxInterstitialAd shownAd = this.interstitialAd;
                    if (shownAd != null) {
                        shownAd.onAdViewed();
                    }
                }

                @Override
                public void onVideoComplete() {
                    BjxInterstitialAd completedAd = this.interstitialAd;
                    if (completedAd != null && !this.closeReported) {
                        this.closeReported = true;
                        // Video end also reports SKIP; a later onClosed does not report it again.
                        completedAd.onAdClose(SplashCallback.CloseReason.SKIP, "");
                    }
                }
            }
            );
            // The Setting is complete, listener included, before it goes to WinLib; every later
            // result arrives only through that listener.
            WinLib.load(activity, setting);
        }
    }
    
    public BjxInterstitialLoader(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        this.setAdId("QQ");
    }
}
