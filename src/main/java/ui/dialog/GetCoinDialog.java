/*
 * Announces a coin reward, with the total prize pool and the number of winners, in a full-screen
 * dialog that cannot be closed for about three seconds. The constructor builds a countdown that
 * writes the remaining seconds on the close button and then enables the button. onCreate styles
 * the window, fills in the text, and starts the timer; when the ad SDK is enabled it also loads an
 * express ad. Pressing close runs closeListener, dismisses, and may request a full-screen video
 * ad. The dismiss listener destroys the express ad, runs dismissListener and stops the timer. Each
 * stage is logged to EventTracker under GetCoinSuccessAlert.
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
import android.widget.TextView;

import app.dialog.FullScreenAdDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

import com.synolix.weather.R;

public final class GetCoinDialog extends FullScreenAdDialog {
    public static final Companion Companion = new Companion(null);
    /**
     * Created once per dialog, started at the end of onCreate and cancelled on dismiss.
     */
    public final CountDownTimer countDownTimer;
    /**
     * Runs on every dismissal, after the express ad is destroyed, whatever caused the dismiss.
     * Only closeListener has a setter, so this one is assigned directly; null means nothing extra
     * runs.
     */
    public Function0<Unit> dismissListener;
    /**
     * Set when an ad loads so the dismiss listener can destroy it. It stays null if ads are
     * disabled or loading fails.
     */
    public BaseAd expressAd;

    /**
     * Runs only when the close button is pressed, and before the dialog dismisses.
     */
    public Function0<Unit> closeListener;
    public final int coinAmount;
    /**
     * Context for the GetCoinClickRate events. The GetCoinSuccessAlert events use getContext()
     * instead.
     */
    public Activity activity;
    public final int prizePool;
    public final int winnerCount;


    public GetCoinDialog(Activity activity, int coinAmount, int prizePool, int winnerCount) {
        super(activity);
        this.activity = activity;
        this.coinAmount = coinAmount;
        this.prizePool = prizePool;
        this.winnerCount = winnerCount;
        // Counts down on the close button; it only becomes usable when the timer finishes
        this.countDownTimer = new CountDownTimer(2999L, 100L) {
            @Override
            public void onFinish() {
                // When the countdown ends, the digits are cleared, the button becomes clickable
                // and gets its final background, and back or outside-tap cancel is allowed again.
                Button closeButton = GetCoinDialog.this.findViewById(R.id.closeButton);
                closeButton.setText(null);
                Button closeButton2 = GetCoinDialog.this.findViewById(R.id.closeButton);
                closeButton2.setClickable(true);
                ((Button) GetCoinDialog.this.findViewById(R.id.closeButton)).setBackgroundResource(2131165289);
                GetCoinDialog.this.setCancelable(true);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Button closeButton = GetCoinDialog.this.findViewById(R.id.closeButton);
                // Shows whole seconds rounded up. With 2900 ms left this gives 2 + 1 = 3, 1500
                // gives 2, and 400 gives 1, so the label runs 3, 2, 1 across the 2999 ms run.
                closeButton.setText(String.valueOf(millisUntilFinished / 1000 + 1L));
            }
        };
    }

    public final void setCloseListener(Function0<Unit> listener) {
        this.closeListener = listener;
    }

    /**
     * Logs the start, then requests one express ad. A failure to load and a failure to display
     * both record AdFailed. Each view and each click is logged twice: under GetCoinClickRate
     * through the activity, and under GetCoinSuccessAlert through the dialog context.
     */
    public final void loadExpressAd() {
        AppLogger.INSTANCE.debugWithTag("GetCoinSuccessAlert", "开始加载广告");
        ExpressAdManager.INSTANCE.loadAd(new AdLoadListener() {
            @Override
            public void onFailed(String adPlacement, String message) {
                EventTracker.INSTANCE.trackEvent(GetCoinDialog.this.getContext(), "GetCoinSuccessAlert", "AdFailed");
            }

            @Override
            public void onSucceed(BaseAd ad) {
                // The ad is stored first, so a dismiss that arrives after this point still
                // destroys it.
                GetCoinDialog.this.expressAd = ad;
                ((FrameLayout) GetCoinDialog.this.findViewById(R.id.adContainer)).removeAllViews();
                FrameLayout container = GetCoinDialog.this.findViewById(R.id.container);
                container.setVisibility(View.VISIBLE);
                FrameLayout adContainer = GetCoinDialog.this.findViewById(R.id.adContainer);
                ad.showInContainer(adContainer, new AdViewListener() {
                    @Override
                    public void onAdClicked() {
                        EventTracker.INSTANCE.trackEvent(GetCoinDialog.this.activity, "GetCoinClickRate", "GoldFirstClicked");
                        EventTracker.INSTANCE.trackEvent(GetCoinDialog.this.getContext(), "GetCoinSuccessAlert", "AdClicked");
                    }

                    @Override
                    public void onAdFailed(String message) {
                        EventTracker.INSTANCE.trackEvent(GetCoinDialog.this.getContext(), "GetCoinSuccessAlert", "AdFailed");
                    }

                    @Override
                    public void onAdViewed() {
                        EventTracker.INSTANCE.trackEvent(GetCoinDialog.this.activity, "GetCoinClickRate", "GoldFirstViewed");
                        EventTracker.INSTANCE.trackEvent(GetCoinDialog.this.getContext(), "GetCoinSuccessAlert", "AdViewed");
                    }
                }, GetCoinDialog.this.getOwnerActivity());
            }
        }, getOwnerActivity());
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131427418);
        // With the ad SDK disabled, no request is made and expressAd stays null.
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
            // -1 is MATCH_PARENT; these values are replaced further down by the display's pixel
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
        // The dialog stays non-cancelable until the countdown's onFinish turns cancel back on.
        setCancelable(false);

        Window window5 = getWindow();
        if (window5 != null) {
            window5.getWindowManager();
        }


        Window window6 = getWindow();
        WindowManager windowManager;
        // Finds the default display through the window's manager, giving null if either the window
        // or the manager is missing.
        Display display = (window6 == null || (windowManager = window6.getWindowManager()) == null) ? null : windowManager.getDefaultDisplay();


        Window window7 = getWindow();
        android.view.WindowManager.LayoutParams layoutParams2 = window7 != null ? window7.getAttributes() : null;
        // The window's width and height are taken from the display's pixel dimensions and then
        // written back to the window.
        if (layoutParams2 != null) {
            layoutParams2.width = display != null ? Integer.valueOf(display.getWidth()) : null;
        }
        if (layoutParams2 != null) {
            layoutParams2.height = display != null ? Integer.valueOf(display.getHeight()) : null;
        }
        Window window8 = getWindow();
        if (window8 != null) {
            window8.setAttributes(layoutParams2);
        }
        TextView getCoinTitle = findViewById(R.id.getCoinTitle);
        // For example, coinAmount 50 puts 50 between the fixed prefix and suffix. The info line
        // embeds prizePool and winnerCount in the same way.
        getCoinTitle.setText("恭喜获得" + this.coinAmount + "金币");
        TextView reachGoalInfo = findViewById(R.id.reachGoalInfo);
        reachGoalInfo.setText("总奖池：" + this.prizePool + "金币   达标人数：" + this.winnerCount + "人");
        ((Button) findViewById(R.id.closeButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // closeListener runs before dismiss, so it fires ahead of dismissListener, which
                // runs inside the dismiss callback.
                Function0<Unit> listener = GetCoinDialog.this.closeListener;
                if (listener != null) {
                    listener.invoke();
                }
                GetCoinDialog.this.dismiss();
                if (AdSdk.instance.isEnabled()) {
                    // The video ad is requested through the inherited FullScreenAdDialog method,
                    // after the dialog has been dismissed.
                    GetCoinDialog.this.loadFullScreenVideoAd();
                }
            }
        });
        Button closeButton = findViewById(R.id.closeButton);
        // This must come after setOnClickListener, which makes a view clickable again. Setting it
        // here keeps the button inert until the countdown finishes.
        closeButton.setClickable(false);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on any dismissal: the close button, or a back press or outside tap once the
                // dialog is cancelable.
                BaseAd ad = GetCoinDialog.this.expressAd;
                if (ad != null) {
                    ad.destroy();
                }
                Function0<Unit> listener = GetCoinDialog.this.dismissListener;
                if (listener != null) {
                    listener.invoke();
                }
                // Cancelling stops any pending ticks and onFinish from touching the views of a
                // dismissed dialog.
                GetCoinDialog.this.countDownTimer.cancel();
            }
        });

        // Started last, so every view that the ticks update already exists.
        this.countDownTimer.start();
        // PageViewed is logged each time onCreate runs.
        EventTracker.INSTANCE.trackEvent(getContext(), "GetCoinSuccessAlert", "PageViewed");
    }


    /**
     * An empty companion with no members; the synthetic constructor just delegates to the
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
