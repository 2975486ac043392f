/*
 * Shows a full-screen notice that a goal was missed, in a dialog that cannot be closed for about
 * three seconds. The constructor builds a countdown that shows the remaining seconds on the close
 * button and then enables it. onCreate styles the window, starts the timer and, when the ad SDK is
 * enabled, loads an express ad into the dialog. Pressing close runs closeListener, dismisses, and
 * may request a full-screen video ad. The dismiss listener destroys the express ad, runs
 * dismissListener and stops the timer. Events are logged to EventTracker under LoseGoalAlert.
 */
package ui.dialog;

import app.weather.ad.AdSdk;
import app.ad.express.AdViewListener;
import app.ad.express.BaseAd;
import app.ad.express.AdLoadListener;
import app.ad.express.ExpressAdManager;
import app.ads.AppLogger;
import app.ads.EventTracker;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import app.dialog.FullScreenAdDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

import com.synolix.weather.R;

public final class LoseGoalDialog extends FullScreenAdDialog {
    public static final Companion Companion = new Companion(null);
    /**
     * Started at the end of onCreate and cancelled on dismiss.
     */
    public final CountDownTimer countDownTimer;
    /**
     * Assigned directly, since only closeListener has a setter. It runs on every dismissal, after
     * the express ad is destroyed.
     */
    public Function0<Unit> dismissListener;
    /**
     * Kept so the dismiss listener can destroy the loaded ad. It stays null when ads are disabled
     * or loading fails.
     */
    public BaseAd expressAd;
    /**
     * Context for the GetCoinClickRate events, which this dialog also records.
     */
    public Activity activity;

    /**
     * Runs only when the close button is pressed, before dismiss.
     */
    public Function0<Unit> closeListener;

    public LoseGoalDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // Counts down on the close button; it only becomes usable when the timer finishes
        this.countDownTimer = new CountDownTimer(2999L, 100L) {
            @Override
            public void onFinish() {
                // At the end, the digits are cleared, the button is made clickable and given its
                // final background, and cancel is allowed again.
                Button closeButton = LoseGoalDialog.this.findViewById(R.id.closeButton);
                closeButton.setText(null);
                Button closeButton2 = LoseGoalDialog.this.findViewById(R.id.closeButton);
                closeButton2.setClickable(true);
                ((Button) LoseGoalDialog.this.findViewById(R.id.closeButton)).setBackgroundResource(2131165289);
                LoseGoalDialog.this.setCancelable(true);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Button closeButton = LoseGoalDialog.this.findViewById(R.id.closeButton);
                // Seconds are rounded up: 2900 ms left shows 3, 1500 shows 2, and 400 shows 1.
                closeButton.setText(String.valueOf(millisUntilFinished / 1000 + 1L));
            }
        };
    }

    public final void setCloseListener(Function0<Unit> listener) {
        this.closeListener = listener;
    }

    /**
     * Logs the start, then requests one express ad. Load and display failures both record
     * AdFailed. On success the ad is stored, adContainer is emptied so ads do not stack, the
     * container is unhidden and the ad is shown. Each view and each click is logged under both
     * GetCoinClickRate and LoseGoalAlert.
     */
    public final void loadExpressAd() {
        AppLogger.INSTANCE.debugWithTag("LoseGoalAlert", "开始加载广告");
        ExpressAdManager.INSTANCE.loadAd(new AdLoadListener() {
            @Override
            public void onFailed(String adPlacement, String message) {
                EventTracker.INSTANCE.trackEvent(LoseGoalDialog.this.getContext(), "LoseGoalAlert", "AdFailed");
            }

            @Override
            public void onSucceed(BaseAd ad) {
                // Stored before showing, so a later dismiss can destroy the ad.
                LoseGoalDialog.this.expressAd = ad;
                ((FrameLayout) LoseGoalDialog.this.findViewById(R.id.adContainer)).removeAllViews();
                FrameLayout container = LoseGoalDialog.this.findViewById(R.id.container);
                container.setVisibility(View.VISIBLE);
                FrameLayout adContainer = LoseGoalDialog.this.findViewById(R.id.adContainer);
                ad.showInContainer(adContainer, new AdViewListener() {
                    @Override
                    public void onAdClicked() {
                        EventTracker.INSTANCE.trackEvent(LoseGoalDialog.this.activity, "GetCoinClickRate", "GoldFirstClicked");
                        EventTracker.INSTANCE.trackEvent(LoseGoalDialog.this.getContext(), "LoseGoalAlert", "AdClicked");
                    }

                    @Override
                    public void onAdFailed(String message) {
                        EventTracker.INSTANCE.trackEvent(LoseGoalDialog.this.getContext(), "LoseGoalAlert", "AdFailed");
                    }

                    @Override
                    public void onAdViewed() {
                        EventTracker.INSTANCE.trackEvent(LoseGoalDialog.this.activity, "GetCoinClickRate", "GoldFirstViewed");
                        EventTracker.INSTANCE.trackEvent(LoseGoalDialog.this.getContext(), "LoseGoalAlert", "AdViewed");
                    }
                }, LoseGoalDialog.this.getOwnerActivity());
            }
        }, getOwnerActivity());
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before the ad callbacks look up its containers.
        setContentView(2131427412);
        // With ads disabled, no request is made and expressAd stays null.
        if (AdSdk.instance.isEnabled()) {
            loadExpressAd();
        }
        Window window = getWindow();
        if (window != null) {
            window.setDimAmount(0.9f);
        }
        Window window2 = getWindow();
        if (window2 != null) {
            window2.setBackgroundDrawableResource(android.R.color.transparent);
        }
        Window window3 = getWindow();
        android.view.WindowManager.LayoutParams layoutParams = window3 != null ? window3.getAttributes() : null;
        if (layoutParams != null) {
            // -1 is MATCH_PARENT. These values are then replaced below by the display's pixel
            // size.
            layoutParams.width = -1;
        }
        if (layoutParams != null) {
            layoutParams.height = -1;
        }
        Window window4 = getWindow();
        if (window4 != null) {
            window4.setAttributes(layoutParams);
        }
        // The dialog stays non-cancelable until the countdown finishes.
        setCancelable(false);

        Window window5 = getWindow();
        if (window5 != null) {
            window5.getWindowManager();
        }


        Window window6 = getWindow();
        WindowManager windowManager;
        // Gives null when there is no window or no window manager.
        Display display = (window6 == null || (windowManager = window6.getWindowManager()) == null) ? null : windowManager.getDefaultDisplay();


        Window window7 = getWindow();
        android.view.WindowManager.LayoutParams layoutParams2 = window7 != null ? window7.getAttributes() : null;
        if (layoutParams2 != null) {
            // The width and height are set to the display's pixel dimensions and then applied to
            // the window.
            layoutParams2.width = display != null ? Integer.valueOf(display.getWidth()) : null;
        }
        if (layoutParams2 != null) {
            layoutParams2.height = display != null ? Integer.valueOf(display.getHeight()) : null;
        }
        Window window8 = getWindow();
        if (window8 != null) {
            window8.setAttributes(layoutParams2);
        }

        ((Button) findViewById(R.id.closeButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // closeListener runs before dismiss, so it fires ahead of dismissListener.
                Function0<Unit> listener = LoseGoalDialog.this.closeListener;
                if (listener != null) {
                    listener.invoke();
                }
                LoseGoalDialog.this.dismiss();
                if (AdSdk.instance.isEnabled()) {
                    // The inherited full-screen video ad is requested only after dismissal, and
                    // only while the ad SDK is enabled.
                    LoseGoalDialog.this.loadFullScreenVideoAd();
                }
            }
        });
        Button closeButton = findViewById(R.id.closeButton);
        // This must follow setOnClickListener, which makes the view clickable. It keeps the button
        // inert during the countdown.
        closeButton.setClickable(false);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on any dismissal, including a back press once the dialog is cancelable.
                BaseAd ad = LoseGoalDialog.this.expressAd;
                if (ad != null) {
                    ad.destroy();
                }
                Function0<Unit> listener = LoseGoalDialog.this.dismissListener;
                if (listener != null) {
                    listener.invoke();
                }
                // Cancelling keeps pending ticks and onFinish from updating views after the
                // dismiss.
                LoseGoalDialog.this.countDownTimer.cancel();
            }
        });

        // Started after every view has been set up, and logged as PageViewed on each onCreate.
        this.countDownTimer.start();
        EventTracker.INSTANCE.trackEvent(getContext(), "LoseGoalAlert", "PageViewed");
    }

    /**
     * An empty companion with no members; the synthetic constructor only delegates to the
     * no-argument one.
     */
    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

}
