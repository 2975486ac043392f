/*
 * Shows the personal-center screen, with a toolbar whose back arrow closes it and a vertical list
 * of four profile rows (avatar, user name, invite code, phone) built from UserSession's current
 * user info. Clicks reported by MenuAdapter go to logout. Logout clears the session and the
 * default MMKV store, then restarts the app at SplashActivity. Views are looked up through a
 * per-instance map from view id to View.
 */
package com.synolix.weather.modules.me;

import app.ads.AppUtils;
import app.ads.OnItemClickListener;
import app.ads.UserSession;
import app.network.api.AccountApi;
import app.network.api.ApiClient;
import app.me.menu.MenuAdapter;
import app.me.menu.PersonalCenterData;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synolix.weather.BaseActivity;
import com.synolix.weather.R;
import com.synolix.weather.SplashActivity;
import com.synolix.weather.WPApplication;
import com.synolix.weather.common.SingleTopIntent;
import com.synolix.weather.common.UserInfo;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * "个人中心"
 */
public final class PersonalCenterActivity extends BaseActivity {
    /**
     * Map from view id to View. It is created lazily by _$_findCachedViewById and emptied by
     * _$_clearFindViewByIdCache.
     */
    public HashMap viewCache;
    /**
     * Filled with four rows in onCreate, in display order, before being passed to MenuAdapter.
     */
    public final List<PersonalCenterData> menuItems = new ArrayList();
    /**
     * AccountApi proxy created from ApiClient's shared Retrofit instance when the activity object
     * is constructed.
     */
    private AccountApi api = ApiClient.RetrofitProvider.getRetrofit().create(AccountApi.class);

    /**
     * The login flag is written false and the session token, user info and status are reset.
     * clearAll then removes every key from the default MMKV store. Last, SplashActivity is started
     * with NEW_TASK, SINGLE_TOP and CLEAR_TOP flags, so the user lands back on the splash screen.
     */
    public final void logout() {
        MMKV.defaultMMKV().putBoolean("MMKV_KEY_USER_IS_LOGIN", false);
        WPApplication.Companion.getInstance().finishAllActivities();
        AppUtils.INSTANCE.saveRewardVideoTime();
        UserSession.INSTANCE.setToken(null);
        UserSession.INSTANCE.setUserInfo(null);
        UserSession.INSTANCE.setLoginStatus(0);
        MMKV.defaultMMKV().clearAll();
        startActivity(new SingleTopIntent(this, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131427385);
        // The platform title is hidden because the separate toolbarTitle TextView shows the
        // heading.
        this.setSupportActionBar((Toolbar) this._$_findCachedViewById(R.id.toolbar));
        ActionBar actionBar = this.getSupportActionBar();
        // getSupportActionBar can return null, so the title flag is only changed when a bar
        // exists.
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }

        ((Toolbar) this._$_findCachedViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
            PersonalCenterActivity.this.finish();
            }
        });
        TextView titleView = (TextView) this._$_findCachedViewById(R.id.toolbarTitle);
        titleView.setText("个人中心");

        // getUserInfo may return null, so each row falls back to a null avatar or "" text. For
        // example, a signed-in user without an invite code gets an invite-code row with an empty
        // value.
        UserInfo avatarInfo = UserSession.INSTANCE.getUserInfo();
        menuItems.add(new PersonalCenterData("头像","", true, false, avatarInfo != null ? avatarInfo.getAvatarUrl() : null));
        UserInfo nameInfo = UserSession.INSTANCE.getUserInfo();
        String userName = nameInfo != null ? nameInfo.getUserName() : null;
        menuItems.add(new PersonalCenterData("用户名", userName != null ? userName : "", true, false, null,16, null));
        UserInfo inviteInfo = UserSession.INSTANCE.getUserInfo();
        String inviteCode = inviteInfo != null ? inviteInfo.getInviteCode() : null;
        menuItems.add(new PersonalCenterData("我的邀请码", inviteCode != null ? inviteCode : "", true, true, null,16, null));
        UserInfo phoneInfo = UserSession.INSTANCE.getUserInfo();
        String phone = phoneInfo != null ? phoneInfo.getPhone() : null;
        menuItems.add(new PersonalCenterData("手机号", phone != null ? phone : "", true, true, null,16, null));

        MenuAdapter adapter = new MenuAdapter(menuItems);
        adapter.setClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position, View itemView) {
                // MenuAdapter reports clicks on its logout button row only, below the items.
                PersonalCenterActivity.this.logout();
            }
        });

        // The adapter is set first and the layout manager afterwards. The second lookup returns
        // the cached RecyclerView, and LinearLayoutManager lays the rows out vertically by
        // default.
        RecyclerView recyclerView = (RecyclerView) this._$_findCachedViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        RecyclerView recyclerViewForLayout = (RecyclerView) this._$_findCachedViewById(R.id.recyclerView);
        recyclerViewForLayout.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

}
