/*
 * Runs the app's main screen: four page fragments in a pager, switched by a custom tab bar, plus
 * start-up consent, permission requests and a version check. onCreate shows a privacy dialog whose
 * dismissal requests permissions, or requests them at once. It then reuses or creates the four
 * fragments, wires each tab row to a page and finally asks the server for version info. The
 * activity stays registered on the default EventBus from onCreate to onDestroy, and a home-key
 * receiver is registered in onResume and removed in onPause. Views come from a per-activity id
 * cache, and exitPending holds a two-press exit window.
 */
package com.synolix.weather;

import app.ads.EventMessage;
import app.ads.EventTracker;
import app.ads.Logger;
import app.ads.WeakHandler;
import app.ads.PermissionUtils;
import app.ads.UserSession;
import app.network.api.AccountApi;
import app.network.api.ApiClient;
import app.network.api.JsonApiCallback;
import app.network.api.MorningEveningApi;
import app.privacy.dialog.PrivacyPolicyDialog;
import kotlin.jvm.internal.Intrinsics;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.gyf.barlibrary.ImmersionBar;
import com.synolix.weather.modules.home.view.NoScrollViewPager;
import com.synolix.weather.modules.me.MyFragment;
import com.synolix.weather.sky.CalendarFragment;
import com.synolix.weather.sky.Location;
import com.synolix.weather.sky.ToolsFragment;
import com.synolix.weather.sky.WeatherFragment;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements WeakHandler.HandlerCallback so the handler field, built with this activity as its
 * callback, delivers its messages to handleMessage.
 */
public final class MainAuditActivity extends BaseActivity implements WeakHandler.HandlerCallback {
    /**
     * Lazily created map from view id to the View found for it; filled by _$_findCachedViewById
     * and emptied by _$_clearFindViewByIdCache.
     */
    public HashMap _$_findViewCache;

    /**
     * Page fragments for pager positions 0 to 3. onCreate sets each one, reused from the fragment
     * manager after a restore or newly created, and the adapter's getItem returns them.
     */
    public WeatherFragment homeFragment;
    public CalendarFragment calendarFragment;
    public ToolsFragment toolsFragment;
    public MyFragment myFragment;
    /**
     * True during the 3000 ms after a first back press. A second press while it is true exits, and
     * either the delayed runnable or onResume sets it back to false.
     */
    public boolean exitPending;

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void handleMessage(Message message) {
        Intrinsics.checkParameterIsNotNull(message, "message");
        switch (message.what) {
            default:
                return;
        }
    }

    /**
     * Handler with this activity as its callback; it is used to post the delayed reset of
     * exitPending.
     */
    public final WeakHandler handler = new WeakHandler(this);

    /**
     * Retrofit service built from the shared provider when the activity object is constructed;
     * among the shown methods only checkVersionUpdate uses it.
     */
    public final AccountApi configService =
            ApiClient.RetrofitProvider.getRetrofit().create(AccountApi.class);

    public MainAuditActivity() {
        ApiClient.RetrofitProvider.getRetrofit().create(MorningEveningApi.class);
    }

    /**
     * Queues an asynchronous version-info request for the current user id. The callback reads
     * versionupdatestatus, which is 0 when absent. Only a positive value stores versionurl through
     * setApkDownloadUrl and passes content plus the status to newUpDateFragmentDailog. For
     * example, a reply with status 2 leads to that call with 2, while status 0 changes nothing.
     */
    public final void checkVersionUpdate() {
        this.configService.getVersionInfo(UserSession.INSTANCE.getUserId(), "1.0.1", "1").enqueue(new JsonApiCallback("getConfigInfo") {
            @SuppressLint({"SetTextI18n"})
            public void onResponseSucceed(Object data) {
                Intrinsics.checkParameterIsNotNull(data, "data");
                // A payload that is not a JSONObject becomes null here, so the whole update path
                // is skipped.
                JSONObject jsonObject = data instanceof JSONObject ? (JSONObject) data : null;
                if (jsonObject != null) {
                    int versionUpdateStatus = jsonObject.optInt("versionupdatestatus", 0);
                    if (versionUpdateStatus > 0) {
                        setApkDownloadUrl(jsonObject.optString("versionurl"));
                        String versionContent = jsonObject.optString("content");
                        Intrinsics.checkExpressionValueIsNotNull(versionContent, "jsonObject?.optString(\"content\")");
                        newUpDateFragmentDailog(versionContent, versionUpdateStatus);
                    }
                }
            }
        });
    }

    /**
     * Puts all four tabs (images 1, 2, 4 and 5 with their texts) back to their normal icons and
     * the colorHint2 text color. Each tab listener calls this first and then highlights its own
     * tab, so after a click only that tab is highlighted.
     */
    public final void resetTabIcons() {
        ImageView tabImage = (ImageView) this._$_findCachedViewById(R.id.tabImg1);
        tabImage.setImageResource(R.drawable.home_icon_question_normal);
        TextView tabText = (TextView) this._$_findCachedViewById(R.id.tabTv1);
        tabText.setTextColor(ContextCompat.getColor(this, R.color.colorHint2));
        tabImage = (ImageView) this._$_findCachedViewById(R.id.tabImg2);
        tabImage.setImageResource(R.drawable.home_icon_teacher_normal);
        tabText = (TextView) this._$_findCachedViewById(R.id.tabTv2);
        tabText.setTextColor(ContextCompat.getColor(this, R.color.colorHint2));
        tabImage = (ImageView) this._$_findCachedViewById(R.id.tabImg4);
        tabImage.setImageResource(R.drawable.radio_icon_normal);
        tabText = (TextView) this._$_findCachedViewById(R.id.tabTv4);
        tabText.setTextColor(ContextCompat.getColor(this, R.color.colorHint2));
        tabImage = (ImageView) this._$_findCachedViewById(R.id.tabImg5);
        tabImage.setImageResource(R.drawable.home_icon_collect_normal);
        tabText = (TextView) this._$_findCachedViewById(R.id.tabTv5);
        tabText.setTextColor(ContextCompat.getColor(this, R.color.colorHint2));
    }

    /**
     * Tracks an event on every press. The first press arms exitPending, schedules its reset after
     * 3000 ms and shows a toast. A second press inside that window is passed to the superclass
     * back handling instead.
     */
    public void onBackPressed() {
        EventTracker.INSTANCE.trackEvent(this, "HomeFragment", "BackMenuPressed");
        if (this.exitPending) {
            super.onBackPressed();
        } else {
            Logger.INSTANCE.infoWithTag("InterstitialLog", "MainActivity onBackPressed() adEnable is false or adPool have no ad");
            this.exitPending = true;
            this.handler.postDelayed(new Runnable() {
                public final void run() {
                    exitPending = false;
                }
            }, 3000L);
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_LONG).show();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main_audit);
        EventBus.getDefault().register(this);
        Context applicationContext = this.getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(applicationContext, "applicationContext");
        int targetSdkVersion = applicationContext.getApplicationInfo().targetSdkVersion;
        boolean hasAgreedPolicy = MMKV.defaultMMKV().getBoolean("MMKV_HAS_AGREED_POLICY", false);
        // The policy dialog appears only until the MMKV flag is true and only when the target SDK
        // is above 22. Permissions are asked for when it is dismissed, or at once without it.
        if (!hasAgreedPolicy
                && targetSdkVersion > 22) { //android 6.0
            Dialog policyPolicyDialog = new PrivacyPolicyDialog(this);
            policyPolicyDialog.setOnDismissListener((new OnDismissListener() {
                public final void onDismiss(DialogInterface dialogInterface) {
                    PermissionUtils.INSTANCE.requestAllPermissions(MainAuditActivity.this);
                    Logger.INSTANCE.infoWithTag("LoginLog", "LoginPathChooseActivity onCreate() 点击了同意协议");
                }
            }));
            policyPolicyDialog.show();
        } else {
            PermissionUtils.INSTANCE.requestAllPermissions(this);
        }
        // FragmentPagerAdapter tags the fragments it adds as android:switcher:<pager
        // id>:<position>. After the activity is recreated the fragment manager may already hold
        // them, and reusing them keeps the fields the adapter returns equal to the restored
        // fragments. A fragment found under the tag but of another type is treated as absent and
        // replaced by a new one.
        Fragment fragment = this.getSupportFragmentManager().findFragmentByTag("android:switcher:" + ((NoScrollViewPager) this._$_findCachedViewById(R.id.viewPager)).getId() + ":0");
        if (!(fragment instanceof WeatherFragment)) {
            fragment = null;
        }
        WeatherFragment homeFragment = (WeatherFragment) fragment;
        this.homeFragment = homeFragment == null ? new WeatherFragment() : homeFragment;
        fragment = this.getSupportFragmentManager().findFragmentByTag("android:switcher:" + ((NoScrollViewPager) this._$_findCachedViewById(R.id.viewPager)).getId() + ":1");
        if (!(fragment instanceof CalendarFragment)) {
            fragment = null;
        }

        CalendarFragment tigerFragment = (CalendarFragment) fragment;
        this.calendarFragment = tigerFragment == null ? new CalendarFragment() : tigerFragment;
        fragment = this.getSupportFragmentManager().findFragmentByTag("android:switcher:" + ((NoScrollViewPager) this._$_findCachedViewById(R.id.viewPager)).getId() + ":2");
        if (!(fragment instanceof ToolsFragment)) {
            fragment = null;
        }

        ToolsFragment toolsFragment = (ToolsFragment) fragment;
        this.toolsFragment = toolsFragment == null ? new ToolsFragment() : toolsFragment;
        fragment = this.getSupportFragmentManager().findFragmentByTag("android:switcher:" + ((NoScrollViewPager) this._$_findCachedViewById(R.id.viewPager)).getId() + ":3");
        if (!(fragment instanceof MyFragment)) {
            fragment = null;
        }

        MyFragment myFragment = (MyFragment) fragment;
        this.myFragment = myFragment == null ? new MyFragment() : myFragment;
        NoScrollViewPager viewPager = (NoScrollViewPager) this._$_findCachedViewById(R.id.viewPager);
        Intrinsics.checkExpressionValueIsNotNull(viewPager, "viewPager");
        // Behavior flag 1 makes the adapter resume only the visible page. getCount fixes the count
        // at 4, so the pager only asks for positions 0 to 3, which map to the four fields, and
        // never reaches the default branch.
        viewPager.setAdapter(new FragmentPagerAdapter(this.getSupportFragmentManager(), 1) {
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return MainAuditActivity.this.homeFragment;
                    case 1:
                        return MainAuditActivity.this.calendarFragment;
                    case 2:
                        return MainAuditActivity.this.toolsFragment;
                    case 3:
                        return MainAuditActivity.this.myFragment;
                    default:
                        return new Fragment();
                }
            }

            public int getCount() {
                return 4;
            }
        });
        viewPager = (NoScrollViewPager) this._$_findCachedViewById(R.id.viewPager);
        Intrinsics.checkExpressionValueIsNotNull(viewPager, "viewPager");
        // With four pages, a limit of 3 keeps every page attached whichever one is shown, so
        // switching tabs does not rebuild fragments.
        viewPager.setOffscreenPageLimit(3);
        // Page 0 is shown first, so tab 1 is highlighted here without waiting for a click.
        ImageView firstTabImage = (ImageView) this._$_findCachedViewById(R.id.tabImg1);
        firstTabImage.setImageResource(R.drawable.home_icon_question_select);
        TextView firstTabText = (TextView) this._$_findCachedViewById(R.id.tabTv1);
        firstTabText.setTextColor(ContextCompat.getColor(this, (int) com.synolix.weather.R.color.colorPrimary));
        ((RelativeLayout) this._$_findCachedViewById(R.id.rlTabOne)).setOnClickListener(new OnClickListener() {
            public final void onClick(View view) {
                NoScrollViewPager pager = (NoScrollViewPager) MainAuditActivity.this._$_findCachedViewById(R.id.viewPager);
                // Passing false switches pages without the scroll animation; every tab listener
                // does the same.
                pager.setCurrentItem(0, false);
                MainAuditActivity.this.resetTabIcons();
                ImageView tabImage = (ImageView) MainAuditActivity.this._$_findCachedViewById(R.id.tabImg1);
                tabImage.setImageResource(R.drawable.home_icon_question_select);
                TextView tabText = (TextView) MainAuditActivity.this._$_findCachedViewById(R.id.tabTv1);
                tabText.setTextColor(ContextCompat.getColor(MainAuditActivity.this, (int) com.synolix.weather.R.color.colorPrimary));
            }
        });
        ((RelativeLayout) this._$_findCachedViewById(R.id.rlTabTwo)).setOnClickListener(new OnClickListener() {
            public final void onClick(View view) {
                NoScrollViewPager pager = (NoScrollViewPager) MainAuditActivity.this._$_findCachedViewById(R.id.viewPager);
                pager.setCurrentItem(1, false);
                MainAuditActivity.this.resetTabIcons();
                ImageView tabImage = (ImageView) MainAuditActivity.this._$_findCachedViewById(R.id.tabImg2);
                tabImage.setImageResource(R.drawable.home_icon_teacher_select);
                TextView tabText = (TextView) MainAuditActivity.this._$_findCachedViewById(R.id.tabTv2);
                tabText.setTextColor(ContextCompat.getColor(MainAuditActivity.this, (int) com.synolix.weather.R.color.colorPrimary));
            }
        });

        ((RelativeLayout) this._$_findCachedViewById(R.id.rlTabThree)).setOnClickListener(new OnClickListener() {
            // Row three selects page 3 and highlights tabImg5/tabTv5, while row four below selects
            // page 2 with tabImg4/tabTv4. Row names and page positions therefore do not run in the
            // same order.
            public final void onClick(View view) {
                NoScrollViewPager pager = (NoScrollViewPager) MainAuditActivity.this._$_findCachedViewById(R.id.viewPager);
                pager.setCurrentItem(3, false);
                MainAuditActivity.this.resetTabIcons();
                ImageView tabImage = (ImageView) MainAuditActivity.this._$_findCachedViewById(R.id.tabImg5);
                tabImage.setImageResource(R.drawable.home_icon_collect_select);
                TextView tabText = (TextView) MainAuditActivity.this._$_findCachedViewById(R.id.tabTv5);
                tabText.setTextColor(ContextCompat.getColor(MainAuditActivity.this, (int) com.synolix.weather.R.color.colorPrimary));
            }
        });
        ((RelativeLayout) this._$_findCachedViewById(R.id.rlTabFour)).setOnClickListener(new OnClickListener() {
            public final void onClick(View view) {
                NoScrollViewPager pager = (NoScrollViewPager) MainAuditActivity.this._$_findCachedViewById(R.id.viewPager);
                pager.setCurrentItem(2, false);
                MainAuditActivity.this.resetTabIcons();
                ImageView tabImage = (ImageView) MainAuditActivity.this._$_findCachedViewById(R.id.tabImg4);
                tabImage.setImageResource(R.drawable.radio_icon_selected);
                TextView tabText = (TextView) MainAuditActivity.this._$_findCachedViewById(R.id.tabTv4);
                tabText.setTextColor(ContextCompat.getColor(MainAuditActivity.this, (int) com.synolix.weather.R.color.colorPrimary));
            }
        });
        // The check starts only after the pager and tabs are wired; its reply arrives later
        // through the queued callback.
        this.checkVersionUpdate();
    }

    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so after onDestroy the bus no longer delivers
        // events to this activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because it touches views. Value 102 simulates a click on row
     * two, which runs that row's listener: page 1 is selected and tab 2 highlighted. Any other
     * value is ignored.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onMessage(EventMessage event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        if (event.getValue() == 102) {
            ((RelativeLayout) this._$_findCachedViewById(R.id.rlTabTwo)).performClick();
        }

    }

    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; each resume registers the same receiver
        // instance and each pause removes it.
        this.unregisterReceiver((BroadcastReceiver) this.homeKeyReceiver);
    }

    /**
     * Acts only on request code 1000. The init call on PermissionUtils runs first, then each
     * permission is checked against the result at the same index. Each granted fine-location entry
     * (0 is PERMISSION_GRANTED) posts a Location with ad_code location_succes on the default bus.
     * Example: permissions [CAMERA, ACCESS_FINE_LOCATION] with results [-1, 0] post one Location.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkParameterIsNotNull(permissions, "permissions");
        Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1000) {
            PermissionUtils.INSTANCE.initUmeng();

            int i = 0;
            for (int count = permissions.length; i < count; ++i) {
                String permission = permissions[i];
                if (Intrinsics.areEqual("android.permission.ACCESS_FINE_LOCATION", permission) && grantResults[i] == 0) {
                    Location location = new Location();
                    location.setAd_code("location_succes");
                    EventBus.getDefault().post(location);
                }
            }
        }
    }

    public void onResume() {
        super.onResume();
        // Once the policy flag is true, requestAllPermissions runs again on every resume. The init
        // call is made here only when that call returns false; before consent neither happens.
        if (MMKV.defaultMMKV().getBoolean("MMKV_HAS_AGREED_POLICY", false) && !PermissionUtils.INSTANCE.requestAllPermissions(this)) {
            PermissionUtils.INSTANCE.initUmeng();
        }

        // The close-system-dialogs broadcast carries a reason extra, and HomeKeyReceiver uses it
        // to pick out home key presses.
        this.registerReceiver((BroadcastReceiver) this.homeKeyReceiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
        // If the first back press armed the 3000 ms window and the activity is resumed before the
        // reset runs, the window is cleared so a later single press does not exit.
        if (this.exitPending) {
            this.exitPending = false;
        }

    }

    /**
     * Applies ImmersionBar's default status bar setup to this activity.
     */
    public void setStatusBarColor() {
        ImmersionBar.with(this).init();
    }

    public void _$_clearFindViewByIdCache() {
        HashMap cache = this._$_findViewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * Looks the id up in the cache and, on a miss, falls back to findViewById and stores the
     * result under the boxed id. A null result is stored too, but get returns null for it, so a
     * view that is not found is searched for again on every call.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    /**
     * Created with the activity and reused for every onResume/onPause registration pair.
     */
    public HomeKeyReceiver homeKeyReceiver = new HomeKeyReceiver();

    /**
     * Static, so it holds no reference to the activity. onReceive tracks an event only when the
     * action is close-system-dialogs, the reason extra is homekey and a context is given. A null
     * intent fails the action check before getStringExtra is reached.
     */
    public static final class HomeKeyReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "android.intent.action.CLOSE_SYSTEM_DIALOGS") && Intrinsics.areEqual(intent.getStringExtra("reason"), "homekey")) {
                if (context != null) {
                    EventTracker.INSTANCE.trackEvent(context, "HomeFragment", "HomeMenuPressed");
                }

            }
        }
    }

}
