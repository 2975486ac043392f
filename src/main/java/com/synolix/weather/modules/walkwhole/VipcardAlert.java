/*
 * Full-screen dialog offering two ways to claim: view1 runs the privilege callback and view2 runs
 * the normal one. Each tap dismisses the dialog before invoking its callback, and a callback left
 * unset only closes it. Callbacks are read at click time, so the setters may be called before or
 * after the dialog is shown.
 */
package com.synolix.weather.modules.walkwhole;

import app.dialog.FullScreenAdDialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.synolix.weather.R;

public final class VipcardAlert extends FullScreenAdDialog {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_fetchpastcoins_new);
        // Not cancelable, so the back key cannot close it; the user has to pick one of the two
        // views.
        this.setCancelable(false);
        this.findViewById(R.id.view1).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                VipcardAlert.this.dismiss();
                Function0<Unit> callback = VipcardAlert.this.privilegeListener;
                if (callback != null) {
                    callback.invoke();
                }

            }
        });
        this.findViewById(R.id.view2).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                VipcardAlert.this.dismiss();
                Function0<Unit> callback = VipcardAlert.this.listener;
                if (callback != null) {
                    callback.invoke();
                }
            }
        });
    }


    /**
     * 非vip领取
     */
    public Function0<Unit> listener;

    /**
     * 特权领取
     */
    public Function0<Unit> privilegeListener;

    /**
     * Sets the callback that view2 fires.
     */
    public final void setNomalListener(Function0<Unit> listener) {
        this.listener = listener;
    }

    public final void setPrivilegeListener(Function0<Unit> listener) {
        this.privilegeListener = listener;
    }


    public VipcardAlert(Context context) {
        super(context);
    }
}
