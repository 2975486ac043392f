/*
 * Shows a screen that turns the user's coin points into withdrawal options and sends a withdrawal
 * request. onCreate fills the header from UserSession, starts loadWithdrawList and loadUserInfo,
 * and posts the setup of a three-column grid whose adapter shares the withdrawItems list, so the
 * grid and the list callback see the same objects whichever runs first. Tapping an option selects
 * it and updates needCoins and the check-in panel. The withdraw button then checks points, wechat
 * binding and phone binding, in that order, before calling requestWithdraw. EventBus events for
 * login and binding set the wechatBound and phoneBound flags; the registration in onCreate is
 * paired with the unregistration in onDestroy.
 */
package com.synolix.weather.modules.getit;

import app.ads.AppLogger;
import app.ads.AppUtils;
import app.ads.OnItemClickListener;
import app.ads.UserSession;
import app.dialog.MessageDialog;
import app.core.main.modules.events.PhoneBindSuccessEvent;
import app.core.main.modules.events.WxBindSuccessEvent;
import app.core.main.modules.events.WxLoginSuccessEvent;
import app.ui.withdraw.WithdrawData;
import app.ui.withdraw.WithdrawOptionAdapter;
import app.network.api.AccountApi;
import app.network.api.ApiClient;
import app.network.api.DeviceIdProvider;
import app.network.api.JsonApiCallback;
import app.network.api.OrderApi;
import app.core.main.wechat.WxCallbackRouter;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.synolix.weather.BaseActivity;
import com.synolix.weather.MainActivity;
import com.synolix.weather.R;
import com.synolix.weather.common.MeActivity;
import com.synolix.weather.common.SingleTopIntent;
import com.synolix.weather.common.UserInfo;
import com.synolix.weather.modules.login.PhoneNumOperationActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import lib.crypto.CipherUtil;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class GetitActivity extends BaseActivity {
    /**
     * Created in the constructor, so it exists before onCreate runs; loadUserInfo uses it for both
     * the token path and the guest path.
     */
    public final AccountApi apiService;
    // 1 签到完成
    public int todayFinishStatus;
    /**
     * checkDays, needCheckDays and videoNum are filled from the usercheckwithdraw object of a list
     * entry whose checkwithdrawstatus is 1. checkDays and needCheckDays feed the progress panel
     * shown when such an option is tapped.
     */
    public int checkDays;
    public int needCheckDays;
    public int videoNum;
    /**
     * Coin cost of the selected option. The default selection in loadWithdrawList sets it, and so
     * does each tap. The withdraw click compares it with UserSession points. It stays 0 until an
     * option is selected.
     */
    public int needCoins;
    /**
     * Gate for withdrawing: while false, a click opens a bind dialog instead of sending the
     * request. onCreate sets it from the stored wechat id, and the login and bind events set it to
     * true.
     */
    public boolean wechatBound;
    /**
     * onCreate sets it from whether the stored phone is non-blank; PhoneBindSuccessEvent sets it
     * to true.
     */
    public boolean phoneBound;
    public WithdrawOptionAdapter adapter;
    /**
     * The adapter holds this same list by reference. loadWithdrawList clears and refills it and
     * the tap handler changes its selected flags; each then tells the adapter to redraw.
     */
    public final List<WithdrawData> withdrawItems = new ArrayList<>();

    /**
     * Time in milliseconds of the last accepted withdraw click. It starts at 0, so the first click
     * always passes the one-second check.
     */
    public long lastClickTime;

    /**
     * Map from view id to found view, created on first use by _$_findCachedViewById.
     */
    public HashMap<Integer, View> viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427367);
        this.setSupportActionBar((Toolbar) this._$_findCachedViewById(R.id.toolbar));
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }

        ((Toolbar) this._$_findCachedViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                GetitActivity.this.finish();
            }
        });
        TextView textView = (TextView) this._$_findCachedViewById(R.id.toolbarTitle);
        textView.setText("");
        textView = (TextView) this._$_findCachedViewById(R.id.menu);
        textView.setText("");
        ((TextView) this._$_findCachedViewById(R.id.menu)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                GetitActivity.this.startActivity(new SingleTopIntent(GetitActivity.this, GetitRecordActivity.class));
            }
        });
        textView = (TextView) this._$_findCachedViewById(R.id.coinCount);
        // The header first shows the cached session values; loadUserInfo refreshes both views when
        // the server replies.
        textView.setText(String.valueOf(UserSession.INSTANCE.getPoints()));
        textView = (TextView) this._$_findCachedViewById(R.id.currentMoneyTextView);
        textView.setText(UserSession.INSTANCE.getPointsText() + "");
        // Both requests are asynchronous and their callbacks write to views, so they rely on
        // setContentView having run above.
        this.loadWithdrawList();
        this.loadUserInfo();
        UserInfo userInfo = UserSession.INSTANCE.getUserInfo();
        String value;
        if (userInfo != null) {
            value = userInfo.getAvatarUrl();
        } else {
            value = null;
        }

        // isBlank treats a URL made only of whitespace as missing, so such a value shows the
        // placeholder image instead of starting a Glide load.
        boolean hasValue = value != null && !StringsKt.isBlank(value);
        if (hasValue) {
            RequestManager requestManager = Glide.with(this);
            UserInfo currentUser = UserSession.INSTANCE.getUserInfo();
            // The avatar URL is read from the session again rather than reused from value, so its
            // null check is repeated. The circle crop and full disk caching apply only to this
            // load.
            requestManager.load(currentUser != null ? currentUser.getAvatarUrl() : null).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(2131165589)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into((ImageView) this._$_findCachedViewById(R.id.wechatUserIcon));
        } else {
            ((ImageView) this._$_findCachedViewById(R.id.wechatUserIcon)).setImageResource(2131165589);
        }

        userInfo = UserSession.INSTANCE.getUserInfo();
        if (userInfo != null) {
            value = userInfo.getWechatId();
        } else {
            value = null;
        }

        // Without a wechat id, the bind state becomes a tappable button that starts wechat
        // authorization. With one, the nickname is shown, the button look and arrow are removed
        // and no click listener is attached.
        hasValue = value != null && !StringsKt.isBlank(value);
        if (!hasValue) {
            textView = (TextView) this._$_findCachedViewById(R.id.bindUserName);
            textView.setText("");
            textView = (TextView) this._$_findCachedViewById(R.id.bindState);
            textView.setText("");
            ((TextView) this._$_findCachedViewById(R.id.bindState)).setBackgroundResource(2131166160);
            ((TextView) this._$_findCachedViewById(R.id.bindState)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    WxCallbackRouter.INSTANCE.startWechatAuth(GetitActivity.this);
                }
            });
            this.wechatBound = false;
        } else {
            textView = (TextView) this._$_findCachedViewById(R.id.bindUserName);
            UserInfo boundUser = UserSession.INSTANCE.getUserInfo();
            textView.setText(boundUser != null ? boundUser.getNickname() : null);
            textView = (TextView) this._$_findCachedViewById(R.id.bindState);
            textView.setText("");
            textView = (TextView) this._$_findCachedViewById(R.id.bindState);
            textView.setBackground(null);
            ImageView rightArrow = (ImageView) this._$_findCachedViewById(R.id.rightArrow);
            rightArrow.setVisibility(View.INVISIBLE);
            this.wechatBound = true;
        }

        userInfo = UserSession.INSTANCE.getUserInfo();
        if (userInfo != null) {
            value = userInfo.getPhone();
        } else {
            value = null;
        }

        // phoneBound uses the same non-blank rule as the avatar and wechat id checks.
        this.phoneBound = value != null && !StringsKt.isBlank(value);
        ((RecyclerView) this._$_findCachedViewById(R.id.withdrawMoneyGrid)).post(new Runnable() {
            @Override
            public final void run() {
                RecyclerView grid = (RecyclerView) GetitActivity.this._$_findCachedViewById(R.id.withdrawMoneyGrid);
                GetitActivity activity = GetitActivity.this;
                // Both scroll directions are turned off, so the grid itself never scrolls and
                // every option sits in rows of three.
                grid.setLayoutManager(new GridLayoutManager(activity, 3) {
                    @Override
                    public boolean canScrollHorizontally() {
                        return false;
                    }

                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                activity = GetitActivity.this;
                List<WithdrawData> items = activity.withdrawItems;
                // The adapter receives withdrawItems itself, so items that loadWithdrawList adds
                // before or after this point show once notifyDataSetChanged runs.
                activity.adapter = new WithdrawOptionAdapter(items, ((RecyclerView) GetitActivity.this._$_findCachedViewById(R.id.withdrawMoneyGrid)).getWidth());
                WithdrawOptionAdapter currentAdapter = GetitActivity.this.adapter;
                if (currentAdapter != null) {
                    currentAdapter.setListener(new OnItemClickListener() {
                        @Override
                        public void onClick(int index, View itemView) {
                            // Selection is exclusive: every item is cleared first and then only
                            // the tapped index is marked, so getSelectedItem finds exactly that
                            // one.
                            Iterator<WithdrawData> iterator = GetitActivity.this.withdrawItems.iterator();

                            while (iterator.hasNext()) {
                                WithdrawData item = iterator.next();
                                item.setSelected(false);
                            }

                            GetitActivity.this.withdrawItems.get(index).setSelected(true);
                            RecyclerView.Adapter listAdapter = GetitActivity.this.adapter;
                            if (listAdapter != null) {
                                listAdapter.notifyDataSetChanged();
                            }

                            // needCoins now follows the tapped option; onWithdrawButtonClicked
                            // compares it with the user's points.
                            GetitActivity.this.needCoins = GetitActivity.this.withdrawItems.get(index).getCoinsCost();
                            TextView textView = (TextView) GetitActivity.this._$_findCachedViewById(R.id.needCoinsTextView);
                            textView.setText(String.valueOf(GetitActivity.this.needCoins));
                            // Options with check status 1 need consecutive check-ins, so the panel
                            // with progress is shown. Any other status hides the panel and its
                            // description.
                            if (GetitActivity.this.withdrawItems.get(index).getCheckStatus() == 1) {
                                textView = (TextView) GetitActivity.this._$_findCachedViewById(R.id.checkDescTitle);
                                textView.setText("连续打卡5天即可提现");
                                textView = (TextView) GetitActivity.this._$_findCachedViewById(R.id.checkDesc);
                                textView.setVisibility(View.VISIBLE);
                                RelativeLayout checkLayout = (RelativeLayout) GetitActivity.this._$_findCachedViewById(R.id.withDrawCheckLayout);
                                checkLayout.setVisibility(View.VISIBLE);
                                textView = (TextView) GetitActivity.this._$_findCachedViewById(R.id.checkDaysTv);
                                textView.setText(String.valueOf(GetitActivity.this.checkDays));
                                textView = (TextView) GetitActivity.this._$_findCachedViewById(R.id.leftDaysTv);
                                // Remaining days are needCheckDays minus checkDays; for example, 3
                                // of 5 days leaves 2.
                                textView.setText(String.valueOf(GetitActivity.this.needCheckDays - GetitActivity.this.checkDays));
                                ProgressBar progressBar = (ProgressBar) GetitActivity.this._$_findCachedViewById(R.id.walkProgressView);
                                // Progress is an integer percentage: 3 check days of 5 gives
                                // 3*100/5 = 60. Multiplying before dividing keeps the result from
                                // truncating to 0.
                                progressBar.setProgress(GetitActivity.this.checkDays * 100 / GetitActivity.this.needCheckDays);
                                textView = (TextView) GetitActivity.this._$_findCachedViewById(R.id.percent);
                                textView.setText(GetitActivity.this.checkDays + "/" + GetitActivity.this.needCheckDays);
                                // If today's check-in is not done, the button opens MainActivity
                                // and closes this screen. If it is done, no listener is attached
                                // here.
                                if (GetitActivity.this.todayFinishStatus == 1) {
                                    textView = (TextView) GetitActivity.this._$_findCachedViewById(R.id.checkTodayBtn);
                                    textView.setText("");
                                } else {
                                    textView = (TextView) GetitActivity.this._$_findCachedViewById(R.id.checkTodayBtn);
                                    textView.setText("");
                                    ((TextView) GetitActivity.this._$_findCachedViewById(R.id.checkTodayBtn)).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public final void onClick(View it) {
                                            MainActivity.Companion.launch(GetitActivity.this);
                                            GetitActivity.this.finish();
                                        }
                                    });
                                }
                            } else {
                                textView = (TextView) GetitActivity.this._$_findCachedViewById(R.id.checkDescTitle);
                                textView.setText("");
                                textView = (TextView) GetitActivity.this._$_findCachedViewById(R.id.checkDesc);
                                textView.setVisibility(View.GONE);
                                RelativeLayout checkLayout = (RelativeLayout) GetitActivity.this._$_findCachedViewById(R.id.withDrawCheckLayout);
                                checkLayout.setVisibility(View.GONE);
                            }
                        }
                    });
                }

                RecyclerView gridView = (RecyclerView) GetitActivity.this._$_findCachedViewById(R.id.withdrawMoneyGrid);
                // The adapter is attached last, so its click listener is in place before any item
                // can be tapped.
                gridView.setAdapter(GetitActivity.this.adapter);
            }
        });
        // The button starts enabled; only requestWithdraw disables it, while a request is in
        // flight.
        this.updateWithdrawButton(true);
        // Registered at the end of onCreate, so event handlers run only after the views they
        // update are set up.
        EventBus.getDefault().register(this);
    }

    /**
     * Takes the clicked View and opens the profile screen through MeActivity's launcher.
     */
    public final void onUserInfoClick(View view) {
        AppLogger.INSTANCE.debug("launch: leftUserInfoLayout click");
        MeActivity.launcher.start(this);
    }

    /**
     * Delivered on the main thread, so the view updates here are allowed. It shows the session
     * nickname and avatar, removes the bind button look, reloads user info from the server and
     * marks wechat as bound, so withdrawing passes that gate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onWxLoginSuccessEvent(WxLoginSuccessEvent event) {
        TextView textView = (TextView) this._$_findCachedViewById(R.id.bindUserName);
        UserInfo userInfo = UserSession.INSTANCE.getUserInfo();
        textView.setText(userInfo != null ? userInfo.getNickname() : null);
        UserInfo currentUser = UserSession.INSTANCE.getUserInfo();
        String avatarUrl;
        if (currentUser != null) {
            avatarUrl = currentUser.getAvatarUrl();
        } else {
            avatarUrl = null;
        }

        boolean hasAvatar = avatarUrl != null && !StringsKt.isBlank(avatarUrl);
        if (hasAvatar) {
            RequestManager requestManager = Glide.with(this);
            UserInfo avatarUser = UserSession.INSTANCE.getUserInfo();
            requestManager.load(avatarUser != null ? avatarUser.getAvatarUrl() : null).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(2131165589)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into((ImageView) this._$_findCachedViewById(R.id.wechatUserIcon));
        } else {
            ((ImageView) this._$_findCachedViewById(R.id.wechatUserIcon)).setImageResource(2131165589);
        }

        TextView bindState = (TextView) this._$_findCachedViewById(R.id.bindState);
        bindState.setText("");
        bindState = (TextView) this._$_findCachedViewById(R.id.bindState);
        bindState.setBackground(null);
        this.loadUserInfo();
        this.wechatBound = true;
    }

    /**
     * Does the same work as onWxLoginSuccessEvent, for a completed bind.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onWxBindSuccessEvent(WxBindSuccessEvent event) {
        TextView textView = (TextView) this._$_findCachedViewById(R.id.bindUserName);
        UserInfo userInfo = UserSession.INSTANCE.getUserInfo();
        textView.setText(userInfo != null ? userInfo.getNickname() : null);
        UserInfo currentUser = UserSession.INSTANCE.getUserInfo();
        String avatarUrl;
        if (currentUser != null) {
            avatarUrl = currentUser.getAvatarUrl();
        } else {
            avatarUrl = null;
        }

        boolean hasAvatar = avatarUrl != null && !StringsKt.isBlank(avatarUrl);
        if (hasAvatar) {
            RequestManager requestManager = Glide.with(this);
            UserInfo avatarUser = UserSession.INSTANCE.getUserInfo();
            requestManager.load(avatarUser != null ? avatarUser.getAvatarUrl() : null).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(2131165589)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into((ImageView) this._$_findCachedViewById(R.id.wechatUserIcon));
        } else {
            ((ImageView) this._$_findCachedViewById(R.id.wechatUserIcon)).setImageResource(2131165589);
        }

        TextView bindState = (TextView) this._$_findCachedViewById(R.id.bindState);
        bindState.setText("");
        bindState = (TextView) this._$_findCachedViewById(R.id.bindState);
        bindState.setBackground(null);
        this.loadUserInfo();
        this.wechatBound = true;
    }

    /**
     * Only sets the flag; no view here shows phone state, so the next withdraw click simply passes
     * the phone gate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onPhoneBindSuccessEvent(PhoneBindSuccessEvent event) {
        this.phoneBound = true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so events posted after destruction no longer
        // reach this activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Checks run in a fixed order: enough points, then wechat binding, then phone binding, then a
     * selected and enabled option. The first check that fails shows a dialog and stops the flow.
     */
    public final void onWithdrawButtonClicked(View view) {
        // ignore repeated clicks within one second
        if (System.currentTimeMillis() - this.lastClickTime >= 1000) {
            // Example: a click at 5000 ms is accepted and stored. A click at 5600 ms gives 600 <
            // 1000 and is ignored; a click at 6000 ms passes.
            this.lastClickTime = System.currentTimeMillis();
            // With no selection, needCoins is 0, so this check passes. With no selected item, the
            // final branch then does nothing.
            if (this.needCoins > UserSession.INSTANCE.getPoints()) {
                // Mask 12 sets bits 4 and 8, so showConfirmDialogDefault drops the hint and the
                // listener and the dialog only informs.
                showConfirmDialogDefault(this, "", "", null, null, 12, null);
            } else if (!this.wechatBound) {
                // The dialog's primary action runs BindWeChatCallback, which chooses auth or bind
                // depending on whether a phone is stored.
                this.showConfirmDialog("为了您的资金安全，提现需要绑定微信"
                        , "", ""
                        , new BindWeChatCallback());
            } else if (!this.phoneBound) {
                this.showConfirmDialog("为了您的资金安全，提现需要绑定手机号"
                        , "", ""
                        , new BindPhoneCallback());
            } else {
                final WithdrawData withdrawItem = this.getSelectedItem();
                if (withdrawItem != null) {
                    // Only an option marked enabled is sent; a disabled one gets an explanatory
                    // dialog instead.
                    if (withdrawItem.isEnabled()) {
                        this.requestWithdraw(withdrawItem);
                    } else {
                        showConfirmDialogDefault(this, "无法使用此提现档位", "", null, null, 12, null);
                    }
                }
            }
        }
    }

    /**
     * Tints the button's current background with one of two colors and sets clickable and enabled
     * together. It is called with true when the screen opens and after each response or failure,
     * and with false while a request runs.
     */
    public final void updateWithdrawButton(boolean enable) {
        Button button;
        AppUtils utils;
        ColorStateList tint;

        if (enable) {
            button = (Button) this._$_findCachedViewById(R.id.withdrawButton);
            utils = AppUtils.INSTANCE;
            Button current = (Button) this._$_findCachedViewById(R.id.withdrawButton);
            Drawable background = current.getBackground();
            // The long literal is cast to int to form an ARGB color for ColorStateList.valueOf.
            tint = ColorStateList.valueOf((int) 4281054717L);
            button.setBackground(utils.tintDrawable(background, tint));
            button = (Button) this._$_findCachedViewById(R.id.withdrawButton);
            button.setClickable(true);
            button = (Button) this._$_findCachedViewById(R.id.withdrawButton);
            button.setEnabled(true);
            button = (Button) this._$_findCachedViewById(R.id.withdrawButton);
            button.setText("");
        } else {
            button = (Button) this._$_findCachedViewById(R.id.withdrawButton);
            utils = AppUtils.INSTANCE;
            Button current = (Button) this._$_findCachedViewById(R.id.withdrawButton);
            Drawable background = current.getBackground();
            tint = ColorStateList.valueOf((int) 4291940817L);
            button.setBackground(utils.tintDrawable(background, tint));
            button = (Button) this._$_findCachedViewById(R.id.withdrawButton);
            button.setClickable(false);
            button = (Button) this._$_findCachedViewById(R.id.withdrawButton);
            button.setEnabled(false);
            button = (Button) this._$_findCachedViewById(R.id.withdrawButton);
            button.setText("");
        }

    }

    /**
     * Builds a MessageDialog from the given texts, passes the listener to setPrimaryListener as
     * the primary action, and shows the dialog.
     */
    public final void showConfirmDialog(String title, String content, String hint, Function0<Unit> listener) {
        MessageDialog dialog = new MessageDialog(this, title, content, hint);
        dialog.setPrimaryListener(listener);
        dialog.show();
    }

    /**
     * Linear scan that returns the first item whose selected flag is set. It returns null when the
     * list is empty or nothing is selected, for example before loadWithdrawList has replied.
     */
    public final WithdrawData getSelectedItem() {
        Iterator<WithdrawData> iterator = this.withdrawItems.iterator();

        WithdrawData item;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            item = iterator.next();
        } while (!item.isSelected());

        return item;
    }

    /**
     * Chooses the request by token: a non-blank token fetches the user's info; otherwise a guest
     * record is created for this device id. Both callbacks parse the payload with Gson into
     * UserInfo, store it in UserSession, copy its coins into the session points and refresh the
     * two coin views.
     */
    public final void loadUserInfo() {
        String token = UserSession.INSTANCE.getToken();
        // A token made only of whitespace counts as missing, so it takes the guest path.
        boolean noToken = token == null || StringsKt.isBlank(token);
        if (!noToken) {
            AccountApi api = this.apiService;
            String currentToken = UserSession.INSTANCE.getToken();

            api.getUserInfo("", currentToken, DeviceIdProvider.INSTANCE.getDeviceId()).enqueue(new JsonApiCallback("getUserInfo") {
                @Override
                @SuppressLint({""})
                public void onResponseSucceed(Object data) {
                    // The session user is replaced with whatever Gson returns before the null
                    // check, so a null result leaves the session without a user and the views
                    // unchanged.
                    UserSession.INSTANCE.setUserInfo(new Gson().fromJson(data.toString(), UserInfo.class));
                    if (UserSession.INSTANCE.getUserInfo() != null) {
                        UserSession session = UserSession.INSTANCE;
                        UserInfo userInfo = session.getUserInfo();

                        // Points follow the server's coin count; the header views read them back
                        // from UserSession rather than from userInfo.
                        session.setPoints(userInfo.getCoins());
                        TextView textView = (TextView) GetitActivity.this._$_findCachedViewById(R.id.coinCount);
                        textView.setText(String.valueOf(UserSession.INSTANCE.getPoints()));
                        textView = (TextView) GetitActivity.this._$_findCachedViewById(R.id.currentMoneyTextView);
                        textView.setText(UserSession.INSTANCE.getPointsText() + "");
                    }
                }
            });
        } else {
            // Guest path: handled the same way as above, keyed only by the device id.
            this.apiService.createGuestInfo("", DeviceIdProvider.INSTANCE.getDeviceId()).enqueue(new JsonApiCallback("getUserInfo") {
                @Override
                @SuppressLint({""})
                public void onResponseSucceed(Object data) {
                    UserSession.INSTANCE.setUserInfo(new Gson().fromJson(data.toString(), UserInfo.class));
                    if (UserSession.INSTANCE.getUserInfo() != null) {
                        UserSession session = UserSession.INSTANCE;
                        UserInfo userInfo = session.getUserInfo();

                        session.setPoints(userInfo.getCoins());
                        TextView textView = (TextView) GetitActivity.this._$_findCachedViewById(R.id.coinCount);
                        textView.setText(String.valueOf(UserSession.INSTANCE.getPoints()));
                        textView = (TextView) GetitActivity.this._$_findCachedViewById(R.id.currentMoneyTextView);
                        textView.setText(UserSession.INSTANCE.getPointsText() + "");
                    }
                }
            });
        }

    }

    /**
     * Fetches the options for the session user id and rebuilds withdrawItems from the returned
     * JSON array. Each entry becomes a WithdrawData. The first entry with goldconvertstatus 1 is
     * preselected and its goldvalue becomes needCoins. Data that is not a JSONArray leaves the
     * list untouched.
     */
    public final void loadWithdrawList() {
        ApiClient.RetrofitProvider.getRetrofit().create(OrderApi.class).getGoldConvertConfigList(UserSession.INSTANCE.getUserId()).enqueue(new JsonApiCallback("getWithdrawList") {
            @Override
            public void onResponseSucceed(Object data) throws JSONException {
                JSONArray array = data instanceof JSONArray ? (JSONArray) data : null;
                if (array != null) {
                    // Cleared before refilling, so a reload after a successful withdrawal replaces
                    // the old options; an empty array leaves the grid empty.
                    GetitActivity.this.withdrawItems.clear();
                    if (array.length() > 0) {
                        int length = array.length();
                        // only the first convertible option is selected by default
                        boolean defaultFound = false;
                        for (int position = 0; position < length; position++) {
                            JSONObject object = array.getJSONObject(position);
                            int id = object.optInt("id");
                            String goldExplain = array.getJSONObject(position).optString("goldexplain");
                            String moneyExplain = array.getJSONObject(position).optString("moneyexplain");
                            int onceStatus = array.getJSONObject(position).optInt("oncestatus");
                            int goldValue = array.getJSONObject(position).optInt("goldvalue");
                            int convertStatus = array.getJSONObject(position).optInt("goldconvertstatus");
                            int checkWithdrawStatus = array.getJSONObject(position).optInt("checkwithdrawstatus");
                            // Entries with checkwithdrawstatus 1 carry check-in progress. If
                            // several do, the values of the last one stay in the shared fields.
                            if (checkWithdrawStatus == 1) {
                                JSONObject checkInfo = array.getJSONObject(position).optJSONObject("usercheckwithdraw");
                                GetitActivity.this.todayFinishStatus = checkInfo.optInt("todayfinishstatus");
                                GetitActivity.this.checkDays = checkInfo.optInt("checkdays");
                                GetitActivity.this.needCheckDays = checkInfo.optInt("needcheckdays");
                                GetitActivity.this.videoNum = checkInfo.optInt("videonum");
                            }

                            boolean isDefaultSelected;
                            // Example: statuses 0, 1, 1 select only the second entry, because
                            // defaultFound is already true at the third.
                            if (!defaultFound && convertStatus == 1) {
                                defaultFound = true;
                                isDefaultSelected = true;
                            } else {
                                isDefaultSelected = false;
                            }
                            List<WithdrawData> items = GetitActivity.this.withdrawItems;
                            // oncestatus and goldconvertstatus become booleans by comparison with
                            // 1. Any other value gives false, including a missing field, which
                            // optInt reads as 0.
                            items.add(new WithdrawData(id, goldExplain, checkWithdrawStatus, moneyExplain, goldValue, onceStatus == 1, convertStatus == 1, isDefaultSelected));
                            if (isDefaultSelected) {
                                // The preselected cost is shown at once, without a tap; the
                                // withdraw click compares it with points.
                                GetitActivity.this.needCoins = goldValue;
                                TextView needCoinsView = (TextView) GetitActivity.this._$_findCachedViewById(R.id.needCoinsTextView);
                                needCoinsView.setText(String.valueOf(goldValue));
                            }
                        }
                    }

                    // The adapter may still be null if the grid's posted setup has not run yet. In
                    // that case it reads the filled list when it is attached.
                    RecyclerView.Adapter listAdapter = GetitActivity.this.adapter;
                    if (listAdapter != null) {
                        listAdapter.notifyDataSetChanged();
                    }

                }
            }
        });

    }

    /**
     * Disables the button, then posts an encrypted order request for the chosen option. The plain
     * text holds the option id and the current time in whole seconds; for example, 12345678 ms
     * becomes timestamp=12345. onFailure and the end of onResponse re-enable the button.
     */
    public final void requestWithdraw(final WithdrawData withdrawItem) {
        this.updateWithdrawButton(false);

        ApiClient.RetrofitProvider.getRetrofit().create(OrderApi.class)
                .addOrderSecurity(UserSession.INSTANCE.getUserId(),
                        CipherUtil.encrypt("configid=" + withdrawItem.getId() + "&timestamp=" + System.currentTimeMillis() / 1000,
                                "").toString()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                // Network failure: logs the message, shows a toast and re-enables the button so
                // the user can try again.
                AppLogger.INSTANCE.debug("error code: " + throwable.getMessage());
                Toast.makeText(GetitActivity.this, "", Toast.LENGTH_LONG).show();
                GetitActivity.this.updateWithdrawButton(true);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The body is read once into result and reused for both logging and parsing,
                // because an OkHttp response body can be consumed only once.
                ResponseBody body = response.body();
                String result;
                try {
                    if (body == null || (result = body.string()) == null) {
                        result = "";
                    }
                } catch (IOException e) {
                    // An IOException is rethrown unchanged through rethrow, so the remaining steps
                    // do not run in that case.
                    throw rethrow(e);
                }

                AppLogger.INSTANCE.debug("withdraw response.code() : " + response.code() + " \n response.message() : " + response.message() + " \n response.body()?.string() : " + result);
                // Only a successful HTTP status with a non-empty body is parsed. The JSON code
                // field, with -1 as its default, then picks the outcome.
                if (response.isSuccessful() && result.length() > 0) {
                    try {
                        JSONObject object = new JSONObject(result);
                        int code = object.optInt("code", -1);
                        // Code 200 shows the server message and reloads both the options and the
                        // user's coins. Code 300 only shows the message. Other codes show nothing.
                        if (code == 200) {
                            String msg = object.optString("message");
                            GetitActivity.showConfirmDialogDefault(GetitActivity.this, msg, "", null, null, 12, null);
                            GetitActivity.this.loadWithdrawList();
                            GetitActivity.this.loadUserInfo();
                        } else if (code == 300) {
                            String msg = object.optString("message");
                            GetitActivity.showConfirmDialogDefault(GetitActivity.this, msg, "", null, null, 12, null);
                        }
                    } catch (Exception e) {
                        // Malformed JSON is logged, and the flow goes on to re-enable the button.
                        e.printStackTrace();
                    }
                }

                // Re-enabled after every response that reaches this point, whatever its code.
                GetitActivity.this.updateWithdrawButton(true);
            }

            // rethrows a checked exception without wrapping it
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap<Integer, View> cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    public GetitActivity() {
        this.apiService = ApiClient.RetrofitProvider.getRetrofit().create(AccountApi.class);
    }

    /**
     * Applies defaults by mask bits: bit 4 replaces hint with null and bit 8 replaces listener
     * with null. Example: mask 12 gives 12 & 4 = 4 and 12 & 8 = 8, so both become null, as in each
     * call in this class.
     */
    public static void showConfirmDialogDefault(GetitActivity activity, String title, String content, String hint, Function0<Unit> listener, int mask, Object marker) {
        activity.showConfirmDialog(title, content, (mask & 4) != 0 ? null : hint, (mask & 8) != 0 ? null : listener);
    }


    /**
     * Primary action of the phone binding dialog: invoke opens PhoneNumOperationActivity with
     * EXTRA_BIND_PHONE_NUM set to true and returns Unit.
     */
    public final class BindPhoneCallback extends Lambda<Unit> implements Function0<Unit> {
        public BindPhoneCallback() {
            // The 0 passed to Lambda is its arity, matching Function0, which takes no arguments.
            super(0);
        }

        @Override
        public Unit invoke() {
            this.openPhoneBinding();
            return Unit.INSTANCE;
        }

        public final void openPhoneBinding() {
            GetitActivity.this.startActivity(new SingleTopIntent(GetitActivity.this, PhoneNumOperationActivity.class).putExtra("EXTRA_BIND_PHONE_NUM", true));
        }
    }

    /**
     * Primary action of the wechat binding dialog; invoke calls bind and returns Unit.
     */
    public final class BindWeChatCallback extends Lambda<Unit> implements Function0<Unit> {
        public BindWeChatCallback() {
            super(0);
        }

        @Override
        public Unit invoke() {
            this.bind();
            return Unit.INSTANCE;
        }

        /**
         * Without a stored non-blank phone, this starts wechat authorization, the same call as the
         * bind state tap in onCreate. With a phone, it starts a bind instead.
         */
        public final void bind() {
            UserInfo userInfo = UserSession.INSTANCE.getUserInfo();
            String phone;
            if (userInfo != null) {
                phone = userInfo.getPhone();
            } else {
                phone = null;
            }

            boolean noPhone = phone == null || StringsKt.isBlank(phone);
            if (noPhone) {
                WxCallbackRouter.INSTANCE.startWechatAuth(GetitActivity.this);
            } else {
                WxCallbackRouter.INSTANCE.startWechatBind(GetitActivity.this);
            }

        }
    }
}
