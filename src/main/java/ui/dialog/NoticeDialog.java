/*
 * Shows a given message in a non-cancelable dialog with a transparent window background. Both the
 * close icon and the confirm button dismiss it, but only confirm runs confirmCallback first.
 */
package ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.FullScreenAdDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.synolix.weather.R;

public final class NoticeDialog extends FullScreenAdDialog {
    public final String content;
    /**
     * Optional and assigned directly. It is invoked only from the confirm button; null means
     * confirm just dismisses.
     */
    public Function0<Unit> confirmCallback;

    public NoticeDialog(Context context, String content) {
        super(context);
        this.content = content;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131427405);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Back presses and outside taps are ignored, so only the two buttons can close the dialog.
        setCancelable(false);

        ((ImageView) findViewById(R.id.closeImageView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NoticeDialog.this.dismiss();
            }
        });
        ((TextView) findViewById(R.id.ensureBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss, while the dialog is still showing.
                Function0<Unit> callback = NoticeDialog.this.confirmCallback;
                if (callback != null) {
                    callback.invoke();
                }
                NoticeDialog.this.dismiss();
            }
        });
        TextView noticeContent = findViewById(R.id.noticeContent);
        // The content is set once, after the layout is inflated.
        noticeContent.setText(this.content);
    }
}
