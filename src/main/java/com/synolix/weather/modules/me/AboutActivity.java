/*
 * About screen showing a contact string passed in through launch, a version label and links to the
 * service terms and privacy policy. The toolbar title also works as a hidden trigger: rapid taps
 * reveal a button that toggles a debug-log flag in the default MMKV store and applies the same
 * setting to Logger. lastClickTime and clickCount carry the tap state between clicks and last only
 * as long as this activity instance.
 */
package com.synolix.weather.modules.me;

import app.ads.Logger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.synolix.weather.BaseActivity;
import com.synolix.weather.R;
import com.synolix.weather.common.SingleTopIntent;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AboutActivity extends BaseActivity {
    public static final Companion Companion = new Companion(null);
    /**
     * Used only as the intent extra key between launch and onCreate; this class never reads it
     * from MMKV.
     */
    private static final String MMKV_KEY_CONSULT_INFO = "MMKV_KEY_CONSULT_INFO";
    public HashMap _$_findViewCache;
    /**
     * Uptime in milliseconds of the tap that opened the current counting window; 0 means no tap
     * has happened yet.
     */
    public long lastClickTime;
    /**
     * Number of taps counted in the current window, starting at 1 for the tap that opened it.
     */
    public int clickCount;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * str travels as an intent extra and is shown as the contact text; setFlags replaces,
         * rather than adds to, any flags already on the intent.
         */
        public final void launch(Context context, String str) {
            Intent singleTopIntent = new SingleTopIntent(context, AboutActivity.class);
            singleTopIntent.setFlags(536870912);
            singleTopIntent.putExtra(AboutActivity.MMKV_KEY_CONSULT_INFO, str);
            context.startActivity(singleTopIntent);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131427356);
        setSupportActionBar((Toolbar) _$_findCachedViewById(R.id.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false);
        }
        ((Toolbar) _$_findCachedViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AboutActivity.this.finish();
            }
        });
        TextView textView = (TextView) _$_findCachedViewById(R.id.toolbarTitle);
        textView.setText("关于我们");
        // If the activity is started without the extra, string concatenation shows the text null
        // after the label.
        String stringExtra = getIntent().getStringExtra(MMKV_KEY_CONSULT_INFO);
        TextView textView2 = (TextView) _$_findCachedViewById(R.id.consultInfoTv);
        textView2.setText("联系方式:" + stringExtra);
        // Tapping the title 8 times within 2 seconds of the first tap reveals the log switch
        ((TextView) _$_findCachedViewById(R.id.toolbarTitle)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // A value above 0 separates a tap inside an existing window from the very first
                // tap, which only opens a window.
                long lastClick = AboutActivity.this.lastClickTime;
                if (lastClick > 0) {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    // The window is measured from its first tap and later taps do not extend it.
                    // Example: taps at 0, 200, ..., 1400 ms reach a count of 8 on the eighth tap,
                    // while a tap at 2100 ms instead restarts the window with a count of 1.
                    if (uptimeMillis - AboutActivity.this.lastClickTime < 2000) {
                        AboutActivity aboutActivity = AboutActivity.this;
                        int clickCount = aboutActivity.clickCount;
                        aboutActivity.clickCount = clickCount + 1;
                        // Once the count reaches 8, every further tap in the same window shows the
                        // toast again and sets the button label again.
                        if (AboutActivity.this.clickCount >= 8) {
                            AboutActivity aboutActivity2 = AboutActivity.this;
                            aboutActivity2.showToast(aboutActivity2, "开启调试模式");
                            Button button2 = (Button) AboutActivity.this._$_findCachedViewById(R.id.logBtn);
                            button2.setVisibility(View.VISIBLE);
                            // The label names the action the button will take next, based on the
                            // stored flag.
                            if (MMKV.defaultMMKV().getBoolean("MMKV_KEY_SHOW_DEBUG", false)) {
                                Button button3 = (Button) AboutActivity.this._$_findCachedViewById(R.id.logBtn);
                                button3.setText("关闭日志");
                                return;
                            }
                            Button button4 = (Button) AboutActivity.this._$_findCachedViewById(R.id.logBtn);
                            button4.setText("打开日志");
                            return;
                        }
                        return;
                    }
                    // A tap after the window has expired restarts counting from this tap.
                    AboutActivity aboutActivity3 = AboutActivity.this;
                    aboutActivity3.lastClickTime = SystemClock.uptimeMillis();
                    AboutActivity.this.clickCount = 1;
                    return;
                }
                AboutActivity aboutActivity4 = AboutActivity.this;
                aboutActivity4.lastClickTime = SystemClock.uptimeMillis();
                AboutActivity.this.clickCount = 1;
            }
        });
        ((Button) _$_findCachedViewById(R.id.logBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The stored flag and Logger.setEnabled are switched together so the button label,
                // the storage and the logger agree.
                boolean defaultBoolean = MMKV.defaultMMKV().getBoolean("MMKV_KEY_SHOW_DEBUG", false);
                // MMKV keeps the flag across app launches, and after each tap the label names the
                // opposite of the newly stored state.
                if (defaultBoolean) {
                    MMKV.defaultMMKV().putBoolean("MMKV_KEY_SHOW_DEBUG", false);
                    Button button = (Button) AboutActivity.this._$_findCachedViewById(R.id.logBtn);
                    button.setText("打开日志");
                    Logger.INSTANCE.setEnabled(false);
                    return;
                }
                MMKV.defaultMMKV().putBoolean("MMKV_KEY_SHOW_DEBUG", true);
                Logger.INSTANCE.setEnabled(true);
                Button button2 = (Button) AboutActivity.this._$_findCachedViewById(R.id.logBtn);
                button2.setText("关闭日志");
            }
        });
        TextView textView3 = (TextView) _$_findCachedViewById(R.id.versionNameTextView);
        textView3.setText("v1.0.1");
        ((TextView) _$_findCachedViewById(R.id.serviceTextView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AboutActivity.this.startActivity(new SingleTopIntent(AboutActivity.this, ServiceActivity.class));
            }
        });
        ((TextView) _$_findCachedViewById(R.id.privacyPolicy)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AboutActivity.this.startActivity(new SingleTopIntent(AboutActivity.this, PrivacyPolicyActivity.class));
            }
        });
    }

    @Override
    public View _$_findCachedViewById(int i) {
        // Views are looked up by id once and then served from the map.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        // A view that is not found is stored as null, which counts as a miss, so it is searched
        // again on the next call.
        if (view == null) {
            View findViewById = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), findViewById);
            return findViewById;
        }
        return view;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        // Clearing keeps the map allocated; later lookups fill it again.
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
