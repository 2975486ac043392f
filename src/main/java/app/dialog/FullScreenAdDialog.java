package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import app.ad.core.Ad;
import app.ad.core.AdInteractionListener;
import app.ad.core.AdLoadListener;
import app.ad.core.FullScreenAdManager;

/**
 * Base of the coin, reward and notice dialogs. The dialog has no title bar; each subclass sets its
 * own layout, window size and background in onCreate after calling super. Closing one may be
 * followed by a full-screen video ad in the owner activity.
 */
public class FullScreenAdDialog extends Dialog {

    public FullScreenAdDialog(Context context) {
        super(context);
    }

    /**
     * The activity also becomes the owner activity, which subclasses hand to the ad loaders.
     */
    public FullScreenAdDialog(Activity activity) {
        super(activity);
        setOwnerActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Loads a full-screen video ad and shows it in the owner activity as soon as it arrives. A
     * failed load shows nothing.
     */
    public final void loadFullScreenVideoAd() {
        final Activity activity = getOwnerActivity();
        FullScreenAdManager.INSTANCE.loadAd(new AdLoadListener() {
            @Override
            public void onSucceed(Ad ad) {
                ad.show(new AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdViewed() {
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onAdClose() {
                    }
                }, activity);
            }

            @Override
            public void onFailed(String adPlacement, String message) {
            }
        }, activity);
    }
}
