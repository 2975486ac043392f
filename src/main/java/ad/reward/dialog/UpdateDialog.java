/*
 * Shows a full-screen message dialog with confirm and cancel buttons, a close button and a slot
 * for an express ad from ExpressAdManager. onCreate sets the content, starts the ad load,
 * stretches the window, wires the buttons and starts a countdown. During the countdown the close
 * button shows the seconds left and cannot be clicked. The setters store the confirm and cancel
 * callbacks, which are read only when a button is clicked, so they can be set any time before
 * that. Mode 2 is a forced update: confirm keeps the dialog open in a downloading state, and the
 * dialog stays non-cancelable. Dismissal cancels the countdown and asks a loaded ad to preload.
 */
package ad.reward.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.synolix.weather.R;

import app.ad.express.AdLoadListener;
import app.ad.express.AdViewListener;
import app.ad.express.BaseAd;
import app.ad.express.ExpressAdManager;
import app.dialog.FullScreenAdDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 通用弹窗, 带广告位和倒计时关闭按钮; 模式2下点击确定后按钮显示下载中
 */
public final class UpdateDialog extends FullScreenAdDialog
{

    /**
     * May contain the two characters backslash and n, which onCreate turns into real line breaks.
     */
    @NotNull
    public final String message;
    /**
     * Only the value 2 changes behaviour; every other value gives the ordinary dismissable dialog.
     */
    public final int mode;

    public UpdateDialog(@NotNull Context context, int mode, @NotNull String message)
    {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(message, "message");
        this.mode = mode;
        this.message = message;

    }


    public final void setCancelListener(@NotNull Function0<Unit> listener)
    {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        // Run by both the close button and the cancel button; the check above rejects null.
        this.cancelCallback = listener;
    }

    public final void setConfirmListener(@NotNull Function0<Unit> listener)
    {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.confirmCallback = listener;
    }

    public final void loadExpressAd()
    {
                // Failures are ignored, so the ad container keeps whatever visibility the layout
                // gives it; on success the ad is kept in adView for preloading at dismissal.
                ExpressAdManager.INSTANCE.loadAd(new AdLoadListener()
                {
                    @Override
                    public void onFailed(@NotNull String adPlacement, @NotNull String message)
                    {
                        Intrinsics.checkParameterIsNotNull(adPlacement, "adPlacement");
                        Intrinsics.checkParameterIsNotNull(message, "message");
                    }

                    @Override
                    public void onSucceed(@NotNull BaseAd ad)
                    {
                        Intrinsics.checkParameterIsNotNull(ad, "ad");
                        UpdateDialog.this.adView = ad;
                        ((FrameLayout)UpdateDialog.this.findViewById(R.id.adContainer)).removeAllViews();
                        FrameLayout frameLayout = UpdateDialog.this.findViewById(R.id.container);
                        Intrinsics.checkExpressionValueIsNotNull(frameLayout, "container");
                        frameLayout.setVisibility(View.VISIBLE);
                        FrameLayout container = UpdateDialog.this.findViewById(R.id.adContainer);
                        Intrinsics.checkExpressionValueIsNotNull(container, "adContainer");
                        ad.showInContainer(container, new AdViewListener()
                        {
                            @Override
                            public void onAdViewed()
                            {
                            }

                            @Override
                            public void onAdClicked()
                            {
                            }

                            @Override
                            public void onAdFailed(String message)
                            {
                                Intrinsics.checkParameterIsNotNull(message, "message");
                            }
                        }, UpdateDialog.this.getOwnerActivity());
                    }
                }, this.getOwnerActivity());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(2131427522);
        // The ad load comes after setContentView because its success callback looks up views in
        // that content.
        this.loadExpressAd();
        Window window = this.getWindow();
        if (window != null)
        {
            window.setDimAmount(0.9F);
        }

        window = this.getWindow();
        if (window != null)
        {
            window.setBackgroundDrawableResource(17170445);
        }

        window = this.getWindow();
        WindowManager.LayoutParams attributes = window != null ? window.getAttributes() : null;

        if (attributes != null)
        {
            // -1 is LayoutParams.MATCH_PARENT, so the window fills the screen in both directions.
            attributes.width = -1;
        }

        if (attributes != null)
        {
            attributes.height = -1;
        }

        window = this.getWindow();
        if (window != null)
        {
            // Changes to the attributes object take effect only once they are passed back through
            // setAttributes.
            window.setAttributes(attributes);
        }

        ((Button)this.findViewById(R.id.closeButton)).setOnClickListener(new View.OnClickListener()
        {
            public final void onClick(View view)
            {
                // Dismisses first and then runs the cancel callback, the reverse of the cancel
                // button's order.
                UpdateDialog.this.dismiss();
                Function0<Unit> callback = UpdateDialog.this.cancelCallback;
                if (callback != null)
                {
                    callback.invoke();
                }

            }
        });
        Button closeButton = this.findViewById(R.id.closeButton);
        Intrinsics.checkExpressionValueIsNotNull(closeButton, "closeButton");
        // Stays unclickable until the countdown's onFinish makes it clickable again.
        closeButton.setClickable(false);

        // Turns escaped line breaks into real ones, so a message holding "New\nversion" with a
        // literal backslash shows on two lines.
        String text = StringsKt.replace(this.message, "\\n", "\n", false);
        TextView tv_update_dialog_message = this.findViewById(R.id.tv_update_dialog_message);
        Intrinsics.checkExpressionValueIsNotNull(tv_update_dialog_message, "tv_update_dialog_message");
        tv_update_dialog_message.setText(text);
        ((Button)this.findViewById(R.id.bt_update_dialog_sure)).setOnClickListener(new View.OnClickListener()
        {
            public final void onClick(View view)
            {
                // The confirm callback runs in every mode, before the mode check.
                Function0<Unit> callback = UpdateDialog.this.confirmCallback;
                if (callback != null)
                {
                    callback.invoke();
                }

                // In mode 2 the dialog stays open: the button is disabled and recoloured, cancel
                // is hidden and the label switches to the downloading text; the return skips the
                // dismiss below.
                if (2 == UpdateDialog.this.mode)
                {
                    Button sureButton = UpdateDialog.this.findViewById(R.id.bt_update_dialog_sure);

                    sureButton.setEnabled(false);
                    Button coloredButton = UpdateDialog.this.findViewById(R.id.bt_update_dialog_sure);

                    Context context = UpdateDialog.this.getContext();

                    coloredButton.setBackgroundColor(ContextCompat.getColor(context, 2131034551));
                    ((TextView)UpdateDialog.this.findViewById(R.id.bt_update_dialog_cancel)).setVisibility(View.GONE);
                    ((Button)UpdateDialog.this.findViewById(R.id.bt_update_dialog_sure)).setText(
                        "正在下载...");
                    return;
                }

                UpdateDialog.this.dismiss();
            }
        });

        ((TextView)this.findViewById(R.id.bt_update_dialog_cancel)).setOnClickListener(new View.OnClickListener()
        {
            public final void onClick(View view)
            {
                // Runs the callback before dismissing.
                Function0<Unit> callback = UpdateDialog.this.cancelCallback;
                if (callback != null)
                {
                    callback.invoke();
                }

                UpdateDialog.this.dismiss();
            }
        });

        this.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            public final void onDismiss(DialogInterface dialog)
            {
                BaseAd ad = UpdateDialog.this.adView;
                if (ad != null)
                {
                    // Preloading happens only when a load succeeded; adView stays null if every
                    // load failed.
                    ad.preload();
                }

                // Cancelling stops later ticks from writing to the close button after the dialog
                // is gone.
                UpdateDialog.this.countdownTimer.cancel();
            }
        });
        if (this.mode == 2)
        {
            // A forced update can't be put off: no cancel or close button, and Back is ignored.
            this.findViewById(R.id.bt_update_dialog_cancel).setVisibility(View.GONE);
            this.findViewById(R.id.closeButton).setVisibility(View.GONE);
            this.setCancelable(false);
        }
        // Started on each onCreate; the dismiss listener above is what stops it.
        this.countdownTimer.start();
    }
    public Function0<Unit> confirmCallback;
    public Function0<Unit> cancelCallback;
    /**
     * Null until an ad load succeeds.
     */
    public BaseAd adView;
    // 倒计时结束前关闭按钮显示剩余秒数且不可点击
    public final CountDownTimer countdownTimer = new CountDownTimer((long)2999.0, 100L)
    {
        // Runs about every 100 ms, and the label rounds up to whole seconds: 2999 ms left shows 3,
        // 1500 shows 2 and 999 shows 1.
        public void onTick(long millisUntilFinished)
        {
            Button button = UpdateDialog.this.findViewById(R.id.closeButton);

            String seconds = String.valueOf(millisUntilFinished / (long)1000 + 1L);
            button.setText(seconds);
        }

        // When time runs out, the close button loses its number, becomes clickable and gets a new
        // background.
        public void onFinish()
        {
            ((Button)UpdateDialog.this.findViewById(R.id.closeButton)).setText((CharSequence)null);
            Button button = UpdateDialog.this.findViewById(R.id.closeButton);

            button.setClickable(true);
            ((Button)UpdateDialog.this.findViewById(R.id.closeButton)).setBackgroundResource(2131165289);
            // After the countdown the dialog is cancelable unless it is in mode 2, which matches
            // the setCancelable(false) that onCreate applies for that mode.
            UpdateDialog.this.setCancelable(UpdateDialog.this.mode != 2);
        }
    };
}
