/*
 * Shows a full-screen dialog that loads an express ad into its container and displays a chance
 * count, keeping the user in for about three seconds. onCreate sizes the window to the display,
 * turns off cancelling and the close button, and starts a countdown whose ticks print the
 * remaining seconds on that button. When the countdown ends, the button and back-cancel are turned
 * on again. Dismissing the dialog preloads the loaded ad, if any, and cancels the timer.
 */
package app.ui.expressad;

import app.weather.ad.AdSdk;
import app.ad.express.AdLoadListener;
import app.ad.express.BaseAd;
import app.ad.express.ExpressAdManager;
import app.dialog.FullScreenAdDialog;

import android.content.Context;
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

import kotlin.jvm.internal.Intrinsics;

import com.synolix.weather.R;

public final class ExpressAdDialog extends FullScreenAdDialog {
  /**
   * Number shown in the chanceCountTv view; it is read once, in onCreate.
   */
  public final int chanceCount;

  /**
   * Set only when an ad load succeeds and null otherwise, which the dismiss listener checks before
   * preloading.
   */
  public BaseAd expressAd;

  /**
   * Runs for 2999 ms with a tick every 100 ms; it reaches views through findViewById, so it must
   * start only after setContentView, as onCreate does.
   */
  public final CountDownTimer countDownTimer = new CountDownTimer(2999, 100) {

    @Override public void onTick(long millisUntilFinished) {
      Button closeButton = findViewById(R.id.closeButton);
      // Rounds the remaining time up to whole seconds: 2999 ms gives 2 + 1 = 3, 1500 ms gives 2
      // and 999 ms gives 1, so the button counts 3, 2, 1.
      closeButton.setText(String.valueOf(millisUntilFinished / 1000 + 1));
    }

    @Override public void onFinish() {
      Button closeButton = findViewById(R.id.closeButton);
      closeButton.setText(null);
      closeButton = findViewById(R.id.closeButton);
      closeButton.setClickable(true);
      // background of the enabled close button
      ((Button) findViewById(R.id.closeButton)).setBackgroundResource(2131165289);
      // Together with the clickable button, this undoes the lock set in onCreate, so back press
      // and the close button work only after the countdown.
      setCancelable(true);
    }
  };

  public ExpressAdDialog(Context context, int chanceCount) {
    super(context);
    Intrinsics.checkParameterIsNotNull(context, "context");
    this.chanceCount = chanceCount;
  }

  /**
   * Asks the shared ExpressAdManager for an ad bound to the owner activity; on success the ad
   * replaces any views in adContainer and the container is made visible, while a failure leaves
   * the dialog without an ad.
   */
  public final void loadExpressAd() {
    ExpressAdManager.INSTANCE.loadAd(new AdLoadListener(){

      @Override
      public void onSucceed(BaseAd ad) {
        Intrinsics.checkParameterIsNotNull(ad, "ad");
        ExpressAdDialog.this.expressAd = ad;
        ((FrameLayout)ExpressAdDialog.this.findViewById(R.id.adContainer)).removeAllViews();
        FrameLayout mContainer = ExpressAdDialog.this.findViewById(R.id.container);
        Intrinsics.checkExpressionValueIsNotNull(mContainer, "container");
        mContainer.setVisibility(View.VISIBLE);
        FrameLayout mContainerAd = ExpressAdDialog.this.findViewById(R.id.adContainer);
        Intrinsics.checkExpressionValueIsNotNull(mContainerAd, "adContainer");
        ad.showInContainer(mContainerAd, (new ExpressAdListener()), ExpressAdDialog.this.getOwnerActivity());
      }

      @Override
      public void onFailed(String adPlacement, String message) {
        Intrinsics.checkParameterIsNotNull(adPlacement, "adPlacement");
        Intrinsics.checkParameterIsNotNull(message, "message");
      }

    }, this.getOwnerActivity());
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(2131427426);


    // The ad is requested only when the ad SDK is enabled; otherwise expressAd stays null.
    if(AdSdk.instance.isEnabled()){
      this.loadExpressAd();
    }
    final Window window = this.getWindow();
    if (window != null) {
      window.setDimAmount(0.9F);
    }

    Window backgroundWindow = this.getWindow();
    if (backgroundWindow != null) {
      backgroundWindow.setBackgroundDrawableResource(android.R.color.transparent);
    }

    Window sizeWindow = this.getWindow();
    WindowManager.LayoutParams attributes = sizeWindow != null ? sizeWindow.getAttributes() : null;
    if (attributes != null) {
      attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
    }

    if (attributes != null) {
      attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    Window attributesWindow = this.getWindow();
    if (attributesWindow != null) {
      attributesWindow.setAttributes(attributes);
    }

    this.setCancelable(false);
    Window managerWindow = this.getWindow();
    if (managerWindow != null) {
      managerWindow.getWindowManager();
    }

    Window displayWindow = this.getWindow();
    WindowManager windowManager = displayWindow != null ? displayWindow.getWindowManager() : null;
    Display display = windowManager != null ? windowManager.getDefaultDisplay() : null;
    Window screenWindow = this.getWindow();
    WindowManager.LayoutParams screenAttributes = screenWindow != null ? screenWindow.getAttributes() : null;
    if (screenAttributes != null) {
      // These display dimensions replace the MATCH_PARENT values set just above, and the
      // attributes are then applied again.
      screenAttributes.width = display != null ? display.getWidth() : null;
    }

    if (screenAttributes != null) {
      screenAttributes.height = display != null ? display.getHeight() : null;
    }
    Window screenAttributesWindow = this.getWindow();
    if (screenAttributesWindow != null) {
      screenAttributesWindow.setAttributes(screenAttributes);
    }

    TextView chanceCountView = this.findViewById(R.id.chanceCountTv);
    Intrinsics.checkExpressionValueIsNotNull(chanceCountView, "chanceCountTv");
    TextView chanceCountTextView = chanceCountView;
    String chanceCountText = String.valueOf(this.chanceCount);
    chanceCountTextView.setText(chanceCountText);
    ((Button) this.findViewById(R.id.closeButton)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        ExpressAdDialog.this.dismiss();
      }
    });
    final Button closeButton = this.findViewById(R.id.closeButton);
    Intrinsics.checkExpressionValueIsNotNull(closeButton, "closeButton");
    // This must come after setOnClickListener, because setting a click listener makes a view
    // clickable again; only the timer's onFinish turns clicking back on.
    closeButton.setClickable(false);
    this.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public final void onDismiss(DialogInterface it) {
        BaseAd ad = expressAd;
        if(ad!=null) {
          ad.preload();
        }
        // Cancelling stops further ticks and onFinish from changing the button after the dialog is
        // gone.
        ExpressAdDialog.this.countDownTimer.cancel();
      }
    });
    this.countDownTimer.start();
  }


}
