/*
 * Shows the rules layout in a full-screen dialog that, being cancelable, closes on the back key.
 */
package com.synolix.weather.modules.walkwhole;

import app.dialog.FullScreenAdDialog;

import android.content.Context;
import android.os.Bundle;

import com.synolix.weather.R;

/**
 * 描述：活动规则
 */
public final class StepsRuleAlert extends FullScreenAdDialog {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_walkgetmoney_rule);
        this.setCancelable(true);

    }

    public StepsRuleAlert(Context context) {
        super(context);
    }


}
