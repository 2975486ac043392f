/*
 * Opens the turntable: RotateFragment fills the content area, and start reuses a copy already on
 * top of the task.
 */
package com.synolix.weather.common;

import android.content.Context;
import android.os.Bundle;

import com.synolix.weather.BaseActivity;
import com.synolix.weather.modules.rotate.RotateFragment;

/**
 * 幸运转盘: hosts the turntable, which has its own back button and title.
 */
public final class LuckyActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new SingleTopIntent(context, LuckyActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; after re-creation the restored fragment stays in place with its
        // state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new RotateFragment()).commit();
        }
    }
}
