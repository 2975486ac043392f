/*
 * Login choice screen offering WeChat login, phone-number login, or skipping straight to the main
 * screen, plus links to the service terms and privacy policy pages. It reports page views, back
 * presses and Home presses to EventTracker, and closes itself when a LoginEvent arrives over
 * EventBus, so a login finished on another screen dismisses it. The EventBus subscription lasts
 * from onCreate to onDestroy, while the Home-key receiver is registered only between onResume and
 * onPause.
 */
package com.synolix.weather.modules.login;

import app.weather.core.model.event.LoginEvent;
import app.ads.EventTracker;
import app.ads.Logger;
import app.core.main.wechat.WxCallbackRouter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.synolix.weather.BaseActivity;
import com.synolix.weather.MainActivity;
import com.synolix.weather.R;
import com.synolix.weather.common.SingleTopIntent;
import com.synolix.weather.modules.me.PrivacyPolicyActivity;
import com.synolix.weather.modules.me.ServiceActivity;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class LoginPathChooseActivity extends BaseActivity {
    public HashMap _$_findViewCache;
    /**
     * Created once with the activity and reused for each resume/pause cycle.
     */
    public HomeKeyReceiver homeKeyReceiver = new HomeKeyReceiver();

    @Override
    public void onBackPressed() {
        // super runs first, so the event is still tracked after the activity has begun finishing.
        super.onBackPressed();
        EventTracker.INSTANCE.trackEvent(this, "LoginPathChooseActivity", "BackPressed");
    }

    public static final class HomeKeyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent yields a null action and fails this check, so the getStringExtra call
            // below never runs on null.
            if (!"android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(intent != null ? intent.getAction() : null)) {
                return;
            }
            // Only a Home press is tracked; other reasons for closing system dialogs are ignored.
            if ("homekey".equals(intent.getStringExtra("reason")) && context != null) {
                EventTracker.INSTANCE.trackEvent(context, "LoginPathChooseActivity", "HomeMenuPressed");
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131427376);
        EventBus.getDefault().register(this);
        // When this screen is opened because the session ended through a login on another device,
        // the toast asks the user to log in again.
        if (getIntent().getBooleanExtra("EXTRA_LOGOUT_BY_OTHER_DEVICE_LOGIN", false)) {
            Toast.makeText(this, "用户在其他设备上登录，请重新登录", Toast.LENGTH_LONG).show();
        }
        ((TextView) _$_findCachedViewById(R.id.serviceTextView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LoginPathChooseActivity.this.startActivity(new SingleTopIntent(LoginPathChooseActivity.this, ServiceActivity.class));
            }
        });
        ((TextView) _$_findCachedViewById(R.id.privacyPolicy)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LoginPathChooseActivity.this.startActivity(new SingleTopIntent(LoginPathChooseActivity.this, PrivacyPolicyActivity.class));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the pair balanced, because
        // unregistering a receiver that is not registered throws.
        registerReceiver(this.homeKeyReceiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(this.homeKeyReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so finish() runs there whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onLoginEvent(LoginEvent event) {
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventTracker.INSTANCE.trackEvent(this, "LoginPathChooseActivity", "PageViewed");
    }

    public final void onWeixinLoginButtonClicked(View view) {
        Logger.INSTANCE.infoWithTag("LoginLog", "LoginPathChooseActivity onWeixinLoginButtonClicked()");
        // Starts WeChat authorization and leaves this screen open; it closes when onLoginEvent
        // runs or the user leaves another way.
        WxCallbackRouter.INSTANCE.startWechatAuth(this);
    }

    public final void onWaitButtonClicked(View view) {
        Logger.INSTANCE.infoWithTag("LoginLog", "LoginPathChooseActivity onWaitButtonClicked()");
        // Skipping login opens the main screen and finishes this one, so Back does not return
        // here.
        MainActivity.Companion.launch(this);
        finish();
    }

    public final void onPhoneNumLoginButtonClicked(View view) {
        Logger.INSTANCE.infoWithTag("LoginLog", "LoginPathChooseActivity onPhoneNumLoginButtonClicked()");
        // Unlike the other two paths, this one keeps the choice screen in the back stack.
        startActivity(new SingleTopIntent(this, PhoneNumOperationActivity.class));
    }

    @Override
    public View _$_findCachedViewById(int i) {
        // The map is created lazily on the first lookup.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        // A lookup that finds nothing is stored as null, which reads back as a miss, so that id is
        // searched again on every call.
        if (view == null) {
            View findViewById = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), findViewById);
            return findViewById;
        }
        return view;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
