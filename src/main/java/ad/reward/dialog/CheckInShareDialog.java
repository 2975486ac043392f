/*
 * Full-screen dialog shown after a check-in. onCreate picks the background image and the two texts
 * by check-in type, shows the running count, and loads an express ad when the ad SDK is enabled,
 * otherwise hiding the ad container. The share button opens a ShareDialog whose two choices hand
 * the top layout view to the action listener with code 1001 or 1002 and then dismiss this dialog.
 * On dismiss, any ad that was loaded is asked to preload.
 */
package ad.reward.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.weather.ad.AdSdk;
import app.ad.express.AdLoadListener;
import app.ad.express.BaseAd;
import app.ad.express.ExpressAdManager;
import app.dialog.FullScreenAdDialog;

import com.synolix.weather.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CheckInShareDialog extends FullScreenAdDialog {
  /**
   * Shown as plain decimal text, so 7 is displayed as "7".
   */
  public final int checkInCount;
  public final int checkInType;
  /**
   * Null until an ad load succeeds, and stays null when the SDK is disabled or loading fails.
   */
  public BaseAd expressAd;
  /**
   * Optional; when null, a share choice only dismisses the dialog.
   */
  public Function2<? super View, ? super Integer, Unit> actionListener;

  public final void setActionListener(Function2<? super View, ? super Integer, Unit> listener) {
    this.actionListener = listener;
  }

  /**
   * Requests an ad for the owner activity; on success the ad is stored for the dismiss handler,
   * and the container is cleared before the new ad view is added so only one ad is shown.
   */
  public final void loadExpressAd() {
    ExpressAdManager.INSTANCE.loadAd(new AdLoadListener() {
      @Override
      public void onSucceed(BaseAd ad) {
        CheckInShareDialog.this.expressAd = ad;
        ((FrameLayout)CheckInShareDialog.this.findViewById(R.id.adContainer)).removeAllViews();
        FrameLayout adContainer = CheckInShareDialog.this.findViewById(R.id.adContainer);
        ad.showInContainer(adContainer, new CheckInAdListener(), CheckInShareDialog.this.getOwnerActivity());
      }

      // A failed load leaves the ad container as it was and stores nothing.
      @Override
      public void onFailed(String adPlacement, String message) {
      }
    }, this.getOwnerActivity());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(2131427422);
    TextView userDesView;
    TextView slogView;
    // 1001 is the morning check-in, anything else the evening one.
    if (this.checkInType == 1001) {
      ((ImageView)this.findViewById(R.id.alertBg)).setImageResource(2131166226);
      userDesView = (TextView)this.findViewById(R.id.tvUserDes);
      userDesView.setText("恭喜您已完成早起打卡！");
      slogView = (TextView)this.findViewById(R.id.slogText);
      slogView.setText("人生最好的状态，是每天醒来面朝阳光，嘴角上扬~");
    } else {
      ((ImageView)this.findViewById(R.id.alertBg)).setImageResource(2131165975);
      userDesView = (TextView)this.findViewById(R.id.tvUserDes);
      userDesView.setText("恭喜您已完成早睡打卡！");
      slogView = (TextView)this.findViewById(R.id.slogText);
      slogView.setText("生活总会给你另一个机会，这个机会叫明天");
    }

    TextView totalView = this.findViewById(R.id.totalCheckNum);
    totalView.setText(String.valueOf(this.checkInCount));
    // Hiding the outer container with GONE removes it from the layout, so no blank ad area is
    // left.
    if (AdSdk.instance.isEnabled()) {
      this.loadExpressAd();
    } else {
      FrameLayout container = this.findViewById(R.id.container);
      container.setVisibility(View.GONE);
    }

    Button closeButton = this.findViewById(R.id.closeButton);
    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        CheckInShareDialog.this.dismiss();
      }
    });
    TextView shareButton = this.findViewById(R.id.shareBtn);
    shareButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        Context context = CheckInShareDialog.this.getContext();
        ShareDialog shareDialog = new ShareDialog(context);

        final class ShareTopAction implements Function0<Unit> {
          @Override
          public Unit invoke() {
            // The listener is read when the choice is made, so one set after the dialog opened is
            // still used.
            Function2<? super View, ? super Integer, Unit> listener = CheckInShareDialog.access$getActionListener$p(CheckInShareDialog.this);
            if (listener != null) {
              RelativeLayout topLayout = CheckInShareDialog.this.findViewById(R.id.alertTopLayout);
              // The first share option reports code 1001, the second 1002; both pass the same top
              // layout view.
              listener.invoke(topLayout, 1001);
            }

            // Dismissal happens whether or not a listener is set; the ShareDialog then dismisses
            // itself after this callback returns.
            CheckInShareDialog.this.dismiss();
            return Unit.INSTANCE;
          }
        }

        shareDialog.setWechatCallback(new ShareTopAction());

        final class ShareBottomAction implements Function0<Unit> {
          @Override
          public Unit invoke() {
            Function2<? super View, ? super Integer, Unit> listener = CheckInShareDialog.access$getActionListener$p(CheckInShareDialog.this);
            if (listener != null) {
              RelativeLayout topLayout = CheckInShareDialog.this.findViewById(R.id.alertTopLayout);
              listener.invoke(topLayout, 1002);
            }

            CheckInShareDialog.this.dismiss();
            return Unit.INSTANCE;
          }
        }

        shareDialog.setFriendsCallback(new ShareBottomAction());
        shareDialog.show();
      }
    });
    this.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public final void onDismiss(DialogInterface dialog) {
        // No preload is requested when no ad was loaded.
        BaseAd ad = CheckInShareDialog.access$getExpressAd$p(CheckInShareDialog.this);
        if (ad != null) {
          ad.preload();
        }

      }
    });
  }

  /**
   * Static accessors let the inner listener classes read the private-use fields through the
   * instance.
   */
  public static final BaseAd access$getExpressAd$p(CheckInShareDialog $this) {
    return $this.expressAd;
  }

  public static final Function2<? super View, ? super Integer, Unit> access$getActionListener$p(CheckInShareDialog $this) {
    return $this.actionListener;
  }

  /**
   * signType becomes checkInType, which selects the morning or evening content.
   */
  public CheckInShareDialog(Context context, int signType, int checkInCount) {
    super(context);
    this.checkInType = signType;
    this.checkInCount = checkInCount;
  }
}
