/*
 * Full-screen dialog for the morning check-in match whose message depends on a type fixed at
 * construction. onCreate inflates the dialog layout and, only for sucess_flag, replaces the text
 * of textView21 with the check-in success message. Any other type, including point_flag, keeps the
 * layout's own text. Tapping tv_close dismisses the dialog.
 */
package com.synolix.weather.sky.morncheckmatch;

import app.dialog.FullScreenAdDialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.synolix.weather.R;

public final class MorncheckmatchAlert extends FullScreenAdDialog {

    /**
     * Compared only with sucess_flag in onCreate; being final, it cannot change after
     * construction.
     */
    public final int type;
    public static final int point_flag = 1002;//未报名
    public static final int sucess_flag = 1001;//打卡成功
    public static final Companion Companion = new Companion(null);


    /**
     *返回type的值
     *
     * @return 1001打卡成功，1002未报名
     */
    public final int getType() {
        return this.type;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_morncheckmatch);
        if (this.type == sucess_flag) {
            TextView textView21 = findViewById(R.id.textView21);
            Intrinsics.checkExpressionValueIsNotNull(textView21, "textView21");
            textView21.setText("打卡成功");
        }
        ((TextView) findViewById(R.id.tv_close)).setOnClickListener(new View.OnClickListener() {

            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                MorncheckmatchAlert.this.dismiss();
            }
        });
    }

    public MorncheckmatchAlert(@NotNull Context context, int type) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.type = type;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
