/*
 * Full-screen dialog announcing a coin reward. onCreate shows the amount converted by the
 * session's points unit, loads an express ad, makes the dialog non-cancelable with a locked close
 * button, and starts a countdown whose finish unlocks both. Ad load failure, ad view and click,
 * and the page view are reported as tracking events. On dismiss, any loaded ad is asked to
 * preload, the optional dismiss callback runs, and the countdown is cancelled.
 */
package ad.reward.dialog;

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

import app.ad.express.AdLoadListener;
import app.ad.express.AdViewListener;
import app.ad.express.BaseAd;
import app.ad.express.ExpressAdManager;
import app.ads.AppLogger;
import app.ads.EventTracker;
import app.ads.UserSession;
import app.dialog.FullScreenAdDialog;

import com.synolix.weather.R;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CoinSuccessDialog extends FullScreenAdDialog {
  @Deprecated public static final CoinSuccessDialog.Companion Companion = new CoinSuccessDialog.Companion((DefaultConstructorMarker)null);
  /**
   * Used as the context for the click-rate events, while the dialog's own context is used for the
   * alert events.
   */
  public Activity activity;
  public final int coinAmount;
  /**
   * Started at the end of onCreate and cancelled on dismiss so it stops touching the close button
   * afterwards.
   */
  public final CountDownTimer countDownTimer;
  /**
   * Null until an ad load succeeds; only then is a preload requested on dismiss.
   */
  public BaseAd expressAd;
  /**
   * Read at dismissal, so it must be set before the dialog is dismissed to run.
   */
  public Function0<Unit> dismissCallback;

  // Kotlin default-argument constructor: bit 4 of the mask means adPlacement was omitted.
  public CoinSuccessDialog(Activity activity, int coinAmount, String adPlacement, int mask, DefaultConstructorMarker marker) {
    // With mask 4 the placement becomes "AD_PLACEMENT_EXPRESS" whatever value was passed in.
    this(activity, coinAmount, (mask & 4) != 0 ? "AD_PLACEMENT_EXPRESS" : adPlacement);
  }

  public CoinSuccessDialog(Activity activity, int coinAmount, String adPlacement) {
    super(activity);
    this.activity = activity;
    this.coinAmount = coinAmount;
    // Keeps the close button locked for about three seconds, showing the remaining seconds on it.
    this.countDownTimer = new CountDownTimer((long) 2999.0, 100L) {
      @Override
      public void onFinish() {
        // On finish the countdown text is cleared, the button becomes clickable with a new
        // background, and back-press cancel is allowed again.
        Button closeButton = CoinSuccessDialog.this.findViewById(R.id.closeButton);
        closeButton.setText(null);
        Button closeButton1 = CoinSuccessDialog.this.findViewById(R.id.closeButton);
        closeButton1.setClickable(true);
        ((Button)CoinSuccessDialog.this.findViewById(R.id.closeButton)).setBackgroundResource(2131165289);
        CoinSuccessDialog.this.setCancelable(true);
      }

      @Override
      public void onTick(long millisUntilFinished) {
        Button closeButton = CoinSuccessDialog.this.findViewById(R.id.closeButton);
        // Shows whole seconds rounded up: 2950 ms gives 2 + 1 = 3, 1200 ms gives 2, and 400 ms
        // gives 1, so the label counts 3, 2, 1.
        closeButton.setText(String.valueOf(millisUntilFinished / 1000 + 1L));
      }
    };
  }

  /**
   * Logs the start, then requests an ad for the owner activity; a failure is only tracked, while
   * success stores the ad, clears the ad container, makes the outer container visible and shows
   * the ad there.
   */
  public final void loadExpressAd() {
    AppLogger.INSTANCE.debugWithTag("GetCoinSuccessAlert", "开始加载广告");
    ExpressAdManager.INSTANCE.loadAd(new AdLoadListener() {
      @Override
      public void onFailed(String adPlacement, String message) {
        EventTracker.INSTANCE.trackEvent(CoinSuccessDialog.this.getContext(), "GetCoinSuccessAlert", "AdFailed");
      }

      @Override
      public void onSucceed(BaseAd ad) {
        CoinSuccessDialog.this.expressAd = ad;
        ((FrameLayout)CoinSuccessDialog.this.findViewById(R.id.adContainer)).removeAllViews();
        FrameLayout container = CoinSuccessDialog.this.findViewById(R.id.container);
        container.setVisibility(View.VISIBLE);
        FrameLayout adContainer = CoinSuccessDialog.this.findViewById(R.id.adContainer);
        ad.showInContainer(adContainer, new AdViewListener() {
          @Override
          public void onAdViewed() {
            // Each view and click is tracked under two event groups, so both the click-rate and
            // the alert statistics count it.
            EventTracker.INSTANCE.trackEvent(CoinSuccessDialog.access$getActivity$p(CoinSuccessDialog.this), "GetCoinClickRate", "GoldFirstViewed");
            EventTracker.INSTANCE.trackEvent(CoinSuccessDialog.this.getContext(), "GetCoinSuccessAlert", "AdViewed");
          }

          @Override
          public void onAdClicked() {
            EventTracker.INSTANCE.trackEvent(CoinSuccessDialog.access$getActivity$p(CoinSuccessDialog.this), "GetCoinClickRate", "GoldFirstClicked");
            EventTracker.INSTANCE.trackEvent(CoinSuccessDialog.this.getContext(), "GetCoinSuccessAlert", "AdClicked");
          }

          @Override
          public void onAdFailed(String message) {
            EventTracker.INSTANCE.trackEvent(CoinSuccessDialog.this.getContext(), "GetCoinSuccessAlert", "AdFailed");
          }
        }, CoinSuccessDialog.this.getOwnerActivity());
      }
    }, this.getOwnerActivity());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(2131427411);
    this.loadExpressAd();
    TextView coinsView = this.findViewById(R.id.tv_coins);
    // Float division then two decimals: 150 coins with a points unit of 100 gives 1.5, shown as
    // "1.50"; the decimal separator follows the default locale.
    String values = String.format("%.2f", Arrays.copyOf(new Object[]{(float)this.coinAmount / UserSession.INSTANCE.getPointsUnit()}, 1));
    coinsView.setText("恭喜您\n获得" + values + "元");
    Window window = this.getWindow();
    if (window != null) {
      // Strong dimming of what lies behind the dialog.
      window.setDimAmount(0.9F);
    }

    window = this.getWindow();
    if (window != null) {
      window.setBackgroundDrawableResource(17170445);
    }

    window = this.getWindow();
    WindowManager.LayoutParams attributes;
    if (window != null) {
      attributes = window.getAttributes();
    } else {
      attributes = null;
    }

    if (attributes != null) {
      // -1 is MATCH_PARENT, so the window first fills its parent in both directions.
      attributes.width = -1;
    }

    if (attributes != null) {
      attributes.height = -1;
    }

    window = this.getWindow();
    if (window != null) {
      window.setAttributes(attributes);
    }

    // Back press and outside taps cannot close the dialog until the countdown finishes.
    this.setCancelable(false);
    window = this.getWindow();
    if (window != null) {
      window.getWindowManager();
    }

    // Stretch the dialog over the whole display.
    window = this.getWindow();
    WindowManager windowManager;
    Display display;
    if (window != null && (windowManager = window.getWindowManager()) != null) {
      display = windowManager.getDefaultDisplay();
    } else {
      display = null;
    }

    window = this.getWindow();
    WindowManager.LayoutParams displayAttributes;
    if (window != null) {
      displayAttributes = window.getAttributes();
    } else {
      displayAttributes = null;
    }

    if (displayAttributes != null) {
      // The display's pixel size replaces the MATCH_PARENT values set above.
      displayAttributes.width = display != null ? display.getWidth() : null;
    }

    if (displayAttributes != null) {
      displayAttributes.height = display != null ? display.getHeight() : null;
    }

    window = this.getWindow();
    if (window != null) {
      window.setAttributes(displayAttributes);
    }

    Button closeButton = this.findViewById(R.id.closeButton);
    // The close button stays disabled until the countdown's onFinish enables it.
    closeButton.setClickable(false);
    this.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public final void onDismiss(DialogInterface dialog) {
        BaseAd ad = CoinSuccessDialog.access$getExpressAd$p(CoinSuccessDialog.this);
        if (ad != null) {
          ad.preload();
        }

        Function0<Unit> callback = CoinSuccessDialog.access$getDismissCallback$p(CoinSuccessDialog.this);
        if (callback != null) {
          callback.invoke();
        }

        // Cancelling here stops onTick and onFinish from running on a dismissed dialog.
        CoinSuccessDialog.access$getCountDownTimer$p(CoinSuccessDialog.this).cancel();
      }
    });
    this.countDownTimer.start();
    EventTracker.INSTANCE.trackEvent(this.getContext(), "GetCoinSuccessAlert", "PageViewed");
    closeButton = (Button)this.findViewById(R.id.closeButton);
    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        CoinSuccessDialog.this.dismiss();
      }
    });
    // setOnClickListener makes a view clickable, so the button is locked again here to keep it
    // disabled during the countdown.
    closeButton.setClickable(false);
  }

  public final void setDismissCallback(Function0<Unit> listener) {
    this.dismissCallback = listener;
  }

  /**
   * Static accessors let the inner listener classes read the instance fields.
   */
  public static final Activity access$getActivity$p(CoinSuccessDialog $this) {
    return $this.activity;
  }

  public static final Function0<Unit> access$getDismissCallback$p(CoinSuccessDialog $this) {
    return $this.dismissCallback;
  }

  public static final BaseAd access$getExpressAd$p(CoinSuccessDialog $this) {
    return $this.expressAd;
  }

  public static final CountDownTimer access$getCountDownTimer$p(CoinSuccessDialog $this) {
    return $this.countDownTimer;
  }

  /**
   * Holds no members beyond its two constructors.
   */
  public static final class Companion {
    public Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
