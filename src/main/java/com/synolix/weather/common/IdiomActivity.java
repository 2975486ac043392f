/*
 * Opens the idiom game full screen: GuessIdiomFragment fills the content area, and start reuses a
 * copy already on top.
 */
package com.synolix.weather.common;

import android.content.Context;
import android.os.Bundle;

import com.synolix.weather.BaseActivity;
import com.synolix.weather.modules.GuessIdiomFragment;

/**
 * 猜成语: hosts the idiom game page.
 */
public final class IdiomActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new SingleTopIntent(context, IdiomActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After re-creation the restored fragment is kept rather than replaced, so its state
        // survives.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new GuessIdiomFragment()).commit();
        }
    }
}
