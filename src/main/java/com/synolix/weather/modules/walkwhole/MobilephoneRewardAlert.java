/*
 * Shows a full-screen reward dialog that announces a reward built from the constructor's name,
 * bigtype and mold values, loads an express ad into its container, and reports the user's choice
 * through two optional Kotlin callbacks. onCreate sizes the window, starts the ad load, wires the
 * close and confirm buttons, and starts a three-second timer that keeps the close button disabled
 * until it ends. The ad, the scale animator and the timer are shared state that both the dismiss
 * listener and the confirm button cancel or destroy. The callbacks fire only if setOnCloseListener
 * and setOnVideoSignListener were called before the buttons are tapped.
 */
package com.synolix.weather.modules.walkwhole;

import app.ad.express.AdLoadListener;
import app.ad.express.AdViewListener;
import app.ad.express.BaseAd;
import app.ad.express.ExpressAdManager;
import app.dialog.FullScreenAdDialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import com.synolix.weather.R;

public final class MobilephoneRewardAlert extends FullScreenAdDialog {
    /**
     * Chooses the description format in onCreate: 1 appends the name alone, 2 appends the name
     * plus a fixed suffix and swaps the image, and other values leave the layout's text.
     */
    public final int bigtype;
    /**
     * Only cancelled in this class, never assigned here, so it stays null unless set from outside.
     */
    public ValueAnimator doubleCoinButtonScaleAnimator;
    /**
     * Set when an ad loads so that confirm or dismiss can destroy it; stays null if loading failed
     * or has not finished yet.
     */
    public BaseAd expressAd;
    public final String name;
    /**
     * When 1, onCreate replaces the description with the bare name and shows the confirm button,
     * overriding whatever the bigtype branch wrote.
     */
    public final int mold;
    /**
     * Invoked after dismissal when the close button is tapped; when null, nothing is called.
     */
    public Function0<Unit> closeListener;
    /**
     * Invoked last when the confirm button is tapped, after dismissal and cleanup.
     */
    public Function0<Unit> videoSignListener;

    // Shows a countdown on the close button, then makes the dialog closable
    public final CountDownTimer timer = new CountDownTimer((long) 2999.0, 100){
        // Shows whole seconds rounded up: with 2999 ms left, 2999/1000+1 = 3; at 1500 ms it shows
        // 2, and at 500 ms it shows 1.
        public void onTick(long millisUntilFinished) {
            ((Button) findViewById(R.id.closeButton)).setText(String.valueOf(millisUntilFinished / 1000 + 1));
        }
        // Clears the countdown, re-enables the close button and lets back presses or outside
        // touches cancel the dialog.
        public void onFinish() {
            ((Button) findViewById(R.id.closeButton)).setText((CharSequence)null);
            ((Button) findViewById(R.id.closeButton)).setClickable(true);
            Button button= findViewById(R.id.closeButton);
            button.setBackgroundResource(2131165289);
                setCancelable(true);
        }


    };

    /**
     * Requests an ad asynchronously; the callbacks look up views, so this must run after
     * setContentView.
     */
    private final void loadExpressAd()
    {
        ExpressAdManager.INSTANCE.loadAd(new AdLoadListener() {
            public void onSucceed( BaseAd ad) {
                Intrinsics.checkParameterIsNotNull(ad, "ad");
                // Stored before showing, so cleanup can destroy the ad even if displaying it
                // fails.
                MobilephoneRewardAlert.this.expressAd = ad;
                FrameLayout adContainer = findViewById(R.id.adContainer);
                // Clears any earlier ad view so that only one ad sits in the container.
                adContainer.removeAllViews();
                FrameLayout container = findViewById(R.id.container);
                Intrinsics.checkExpressionValueIsNotNull(container, "container");
                container.setVisibility(View.VISIBLE);
                FrameLayout adContainer1 = findViewById(R.id.adContainer);
                Intrinsics.checkExpressionValueIsNotNull(adContainer1, "adContainer");
                // The divider appears only once the ad has actually been viewed; the click and
                // failure callbacks do nothing.
                ad.showInContainer(adContainer1, new AdViewListener() {
                    public void onAdViewed() {
                        View divisionLine = findViewById(R.id.divisionLine);
                        Intrinsics.checkExpressionValueIsNotNull(divisionLine, "divisionLine");
                        divisionLine.setVisibility(View.VISIBLE);
                    }

                    public void onAdClicked() {
                    }

                    public void onAdFailed(String message) {
                        Intrinsics.checkParameterIsNotNull(message, "message");
                    }
                }, getOwnerActivity());
            }

            // A failed load leaves the container in its layout state and expressAd null.
            public void onFailed(String adPlacement, String message) {
                Intrinsics.checkParameterIsNotNull(adPlacement, "adPlacement");
                Intrinsics.checkParameterIsNotNull(message, "message");
            }
        }, getOwnerActivity());
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the ad load and before every findViewById below.
        this.setContentView(2131427423);
        this.loadExpressAd();
        Window window = this.getWindow();
        if (window != null) {
            // Darkens the content behind the dialog strongly, 0.9 on a 0 to 1 scale.
            window.setDimAmount(0.9F);
        }

        window = this.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(17170445);
        }

        window = this.getWindow();
        // Width and height -1 equal LayoutParams.MATCH_PARENT, so the window fills the screen; the
        // changes take effect only once they are written back with setAttributes.
        WindowManager.LayoutParams attributes = window != null ? window.getAttributes() : null;
        if (attributes != null) {
            attributes.width = -1;
        }

        if (attributes != null) {
            attributes.height = -1;
        }

        window = this.getWindow();
        if (window != null) {
            window.setAttributes(attributes);
        }

        ((Button)this.findViewById(R.id.closeButton)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MobilephoneRewardAlert.this.dismiss();
                Function0<Unit> listener = MobilephoneRewardAlert.this.closeListener;
                if (listener != null) {
                    listener.invoke();
                }
            }
        });
        Button closeButton = this.findViewById(R.id.closeButton);
        Intrinsics.checkExpressionValueIsNotNull(closeButton, "closeButton");
        // setOnClickListener marks a view clickable, so disabling the button has to come after the
        // listener is set; the timer's onFinish turns it back on.
        closeButton.setClickable(false);
        TextView description;
        ImageView calendarImageView;
        // Example: bigtype 2 with name "5" shows the prefix, 5 and the suffix, and swaps the
        // picture; bigtype 1 shows only the prefix and the name.
        if (this.bigtype == 1) {
            description = (TextView)this.findViewById(R.id.description);
            Intrinsics.checkExpressionValueIsNotNull(description, "description");
            description.setText("恭喜获得" + this.name);
        } else if (this.bigtype == 2) {
            description = (TextView)this.findViewById(R.id.description);
            Intrinsics.checkExpressionValueIsNotNull(description, "description");
            description.setText("恭喜获得" + this.name + "元");
            calendarImageView = (ImageView)this.findViewById(R.id.calendarImageView);
            calendarImageView.setImageResource(2131165763);

        }

        // Runs after the bigtype branch, so the plain name wins when mold is 1.
        if (this.mold == 1) {
            description = (TextView)this.findViewById(R.id.description);
            Intrinsics.checkExpressionValueIsNotNull(description, "description");
            description.setText(this.name);
            Button confirmButton = this.findViewById(R.id.confirmButton);
            Intrinsics.checkExpressionValueIsNotNull(confirmButton, "confirmButton");
            confirmButton.setVisibility(View.VISIBLE);
        }

        ((Button)this.findViewById(R.id.confirmButton)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Cleans up before invoking videoSignListener; the dismiss listener repeats the
                // same steps when it runs.
                MobilephoneRewardAlert.this.dismiss();
                ValueAnimator animator = MobilephoneRewardAlert.this.doubleCoinButtonScaleAnimator;
                if (animator != null) {
                    animator.cancel();
                }
                BaseAd ad = MobilephoneRewardAlert.this.expressAd;
                if (ad != null) {
                    ad.destroy();
                }
                MobilephoneRewardAlert.this.timer.cancel();
                Function0<Unit> listener = MobilephoneRewardAlert.this.videoSignListener;
                if (listener != null) {
                    listener.invoke();
                }
            }
        });
        // Every dismissal, whatever causes it, stops the animator and the timer and releases the
        // ad, so no tick updates the close button once the dialog is gone.
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialogInterface) {
                ValueAnimator animator = MobilephoneRewardAlert.this.doubleCoinButtonScaleAnimator;
                if (animator != null) {
                    animator.cancel();
                }
                BaseAd ad = MobilephoneRewardAlert.this.expressAd;
                if (ad != null) {
                    ad.destroy();
                }
                MobilephoneRewardAlert.this.timer.cancel();
            }
        });
// Started last, after the close button has been disabled, so the countdown always begins from a
// locked button.
this.timer.start();
    }

    /**
     * Replaces any earlier listener; a null argument fails the Kotlin non-null check.
     */
    public final void setOnCloseListener(Function0<Unit> listener) {
            Intrinsics.checkParameterIsNotNull(listener, "listener");
            this.closeListener = listener;
    }
    public final void setOnVideoSignListener(Function0<Unit> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.videoSignListener = listener;
    }

    /**
     * Only stores the arguments, and name must not be null; the views and the ad are set up in
     * onCreate.
     */
    public MobilephoneRewardAlert(Context context,int bigtype, String name, int mold) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(name, "name");
        this.bigtype= bigtype;
        this.name=name;
        this.mold=mold;
    }

}
