package com.synolix.weather.common;

import android.content.Context;
import android.os.Bundle;

import com.synolix.weather.BaseActivity;
import com.synolix.weather.R;
import com.synolix.weather.modules.me.MyFragment;

/**
 * The "me" page on a screen of its own (opened from the withdraw page's user info): hosts
 * MyFragment, the main screen's "me" tab.
 */
public final class MeActivity extends BaseActivity {
    public static final Launcher launcher = new Launcher();

    public static final class Launcher {
        public final void start(Context context) {
            context.startActivity(new SingleTopIntent(context, MeActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me);
        // On re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new MyFragment()).commit();
        }
    }
}
