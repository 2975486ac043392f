/*
 * Builds a one-button message box from strings fixed at construction. onCreate fills the title,
 * content and button views from the final fields. The primary listener can be set any time before
 * the tap, because the click handler reads the field only when the button is pressed.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.synolix.weather.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Plain message box: a title and a content line (each hidden when empty) and one button whose
 * text is the hint, or "确定" when none is given. The button runs the primary listener, if any,
 * then closes the box.
 */
public class MessageDialog extends Dialog {
    private final String title;
    private final String content;
    private final String hint;
    private Function0<Unit> primaryListener;

    public MessageDialog(Context context, String content, String hint) {
        // The two-argument form passes an empty title, which onCreate turns into a hidden title
        // view.
        this(context, "", content, hint);
    }

    public MessageDialog(Context context, String title, String content, String hint) {
        super(context);
        this.title = title;
        this.content = content;
        this.hint = hint;
    }

    public void setPrimaryListener(Function0<Unit> listener) {
        this.primaryListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before any content is added, so this
        // must stay above setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message);

        TextView titleView = findViewById(R.id.messageTitle);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        TextView contentView = findViewById(R.id.messageContent);
        contentView.setText(content);
        contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);

        Button button = findViewById(R.id.primaryButton);
        button.setText(TextUtils.isEmpty(hint) ? "确定" : hint);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, the tap only closes the box. With one, it runs first,
                // while the dialog is still showing.
                if (primaryListener != null) {
                    primaryListener.invoke();
                }
                dismiss();
            }
        });
    }
}
