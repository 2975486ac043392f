/*
 * Shows a non-cancelable full-screen confirmation after signing up for a step challenge. The text
 * names the period and either the 3000-step or the 8000-step tier, and an express ad is loaded
 * into the same dialog. onCreate sets the layout, starts the ad request, styles the window and
 * wires the two buttons, both of which dismiss. The ad area is unhidden only when an ad actually
 * arrives, and the division line appears only after that ad reports a view.
 */
package ui.dialog;

import app.ad.express.AdViewListener;
import app.ad.express.BaseAd;
import app.ad.express.AdLoadListener;
import app.ad.express.ExpressAdManager;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.FullScreenAdDialog;

import com.synolix.weather.R;

public final class ApplySuccessDialog extends FullScreenAdDialog {
    /**
     * Period label placed in front of the description text.
     */
    public final String day;
    /**
     * Selects the description: 1 gives the 3000-step text, 2 gives the 8000-step text, and any
     * other value leaves the layout's own text unchanged.
     */
    public final int stepTarget;

    public ApplySuccessDialog(Context context, String day, int stepTarget, long start, long end, String lotteryTime) {
        super(context);
        this.day = day;
        this.stepTarget = stepTarget;
    }

    /**
     * Requests one express ad. On success it empties adContainer before showing the new ad, so a
     * repeated call does not stack ads, then unhides the container. Load and display failures are
     * ignored, leaving the container as the layout defined it. The callbacks look up views, so
     * this must run after setContentView.
     */
    public final void loadExpressAd() {
        ExpressAdManager.INSTANCE.loadAd(new AdLoadListener() {
            @Override
            public void onSucceed(BaseAd ad) {
                ((FrameLayout) ApplySuccessDialog.this.findViewById(R.id.adContainer)).removeAllViews();
                FrameLayout container = ApplySuccessDialog.this.findViewById(R.id.container);
                container.setVisibility(View.VISIBLE);
                FrameLayout adContainer = ApplySuccessDialog.this.findViewById(R.id.adContainer);
                ad.showInContainer(adContainer, new AdViewListener() {
                    @Override
                    public void onAdViewed() {
                        // The divider only appears once the ad has actually been viewed, not
                        // merely loaded.
                        View divisionLine = ApplySuccessDialog.this.findViewById(R.id.divisionLine);
                        divisionLine.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdFailed(String message) {
                    }
                }, ApplySuccessDialog.this.getOwnerActivity());
            }

            @Override
            public void onFailed(String adPlacement, String message) {
            }
        }, getOwnerActivity());
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before loadExpressAd, because its callbacks find views in this
        // layout.
        setContentView(2131427407);
        loadExpressAd();
        Window window = getWindow();
        if (window != null) {
            // A dim of 0.9 darkens the screen behind the dialog almost completely.
            window.setDimAmount(0.9f);
        }
        Window window2 = getWindow();
        if (window2 != null) {
            // With a transparent window background, only the layout's own shapes are visible.
            window2.setBackgroundDrawableResource(android.R.color.transparent);
        }
        Window window3 = getWindow();
        WindowManager.LayoutParams layoutParams = window3 != null ? window3.getAttributes() : null;
        if (layoutParams != null) {
            // -1 is MATCH_PARENT, so the window fills the screen both ways once the attributes are
            // written back below.
            layoutParams.width = -1;
        }
        if (layoutParams != null) {
            layoutParams.height = -1;
        }
        Window window4 = getWindow();
        if (window4 != null) {
            // The attributes are reapplied so that the width and height changes take effect.
            window4.setAttributes(layoutParams);
        }
        // Back presses and outside taps do nothing; only the two buttons below close the dialog.
        setCancelable(false);
        int i = this.stepTarget;
        if (i == 1) {
            TextView apply_success_desc = findViewById(R.id.apply_success_desc);
            // For example, a day of "12" produces "12" followed by the fixed 3000-step challenge
            // suffix.
            apply_success_desc.setText(this.day + "期3000步达标赛");
        } else if (i == 2) {
            TextView apply_success_desc2 = findViewById(R.id.apply_success_desc);
            apply_success_desc2.setText(this.day + "期8000步达标赛");
        }

        ((TextView) findViewById(R.id.successEnsureBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm button and the close icon behave the same way: each just dismisses,
                // and no result is reported back.
                ApplySuccessDialog.this.dismiss();
            }
        });

        ((ImageView) findViewById(R.id.closeImageView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApplySuccessDialog.this.dismiss();
            }
        });
    }
}
