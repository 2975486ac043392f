/*
 * Non-cancelable full-screen dialog that asks the user to accept the service terms and the privacy
 * policy. Two text links open the service page and the privacy page as single-top activities. The
 * cancel button only shows a long toast and leaves the dialog open. The confirm button stores true
 * under MMKV_HAS_AGREED_POLICY in the default MMKV store and then closes the dialog, so the
 * consent persists in storage.
 */
package app.privacy.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.dialog.FullScreenAdDialog;
import kotlin.jvm.internal.Intrinsics;

import com.synolix.weather.R;
import com.synolix.weather.common.SingleTopIntent;
import com.synolix.weather.modules.me.PrivacyPolicyActivity;
import com.synolix.weather.modules.me.ServiceActivity;
import com.synolix.weather.R;
import com.tencent.mmkv.MMKV;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 用户隐私政策弹窗
 */
public final class PrivacyPolicyDialog extends FullScreenAdDialog {
    public PrivacyPolicyDialog(@NotNull Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the lookups below. Otherwise they return null and
        // attaching the listeners throws.
        setContentView(com.synolix.weather.R.layout.dialog_privacy_policy_layout);

        if (getWindow() != null) {
            // The transparent window background lets the inflated layout define the dialog's whole
            // look.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Back presses and outside taps cannot dismiss the dialog. In this class, only the confirm
        // button calls dismiss.
        this.setCancelable(false);
        ((TextView) this.findViewById(R.id.serviceTextView)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        Context context = getContext();
                        Intrinsics.checkNotNullExpressionValue(context, "context");
                        getContext().startActivity(new SingleTopIntent(context, ServiceActivity.class));
                    }
                }
        );
        ((TextView) this.findViewById(R.id.privacyTextView)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        Context context = getContext();
                        Intrinsics.checkNotNullExpressionValue(context, "context");
                        getContext().startActivity(new SingleTopIntent(context, PrivacyPolicyActivity.class));
                    }
                }
        );
        ((Button) this.findViewById(R.id.cancelButton)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        Context context = getContext();
                        Intrinsics.checkNotNullExpressionValue(context, "context");
                        // The toast uses the app name from resources and states that the app
                        // cannot be used without consent. The dialog stays up.
                        Toast.makeText(getContext(), "请您同意授权，否则无法使用" + context.getResources().getString(R.string.app_name) + "功能", Toast.LENGTH_LONG).show();
                    }
                });
        ((Button) this.findViewById(R.id.confirmButton)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // The flag is written before dismiss, so code that runs on dismissal can
                        // already read the stored consent.
                        MMKV.defaultMMKV().putBoolean("MMKV_HAS_AGREED_POLICY", true);
                        dismiss();
                    }
                }
        );
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
