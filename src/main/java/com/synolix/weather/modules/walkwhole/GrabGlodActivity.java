/*
 * Shows another user's ranking entry and lets the current user grab coins from them. onCreate
 * reads the target user id from the intent, wires the back and grab buttons and the record list,
 * then calls rankinguser. Its answer is parsed into rankingBean and drawn by initData. A grab
 * click sends the first value of coinslist to grabcoins. On success the returned coins are added
 * to the session points and rankinguser runs again, so the button and the record list are redrawn
 * from the server's new answer. View lookups go through a lazily created cache map.
 */
package com.synolix.weather.modules.walkwhole;

import app.ads.UserSession;
import app.network.api.ApiClient;
import app.network.api.JsonApiCallback;
import app.walk.WalkManager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.synolix.weather.BaseActivity;
import com.synolix.weather.R;
import com.synolix.weather.common.SingleTopIntent;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Another user's page of the step ranking: name, steps, who grabbed coins from them today, and a
 * button to grab the coins the server offers (coinslist) once a day.
 */
public final class GrabGlodActivity extends BaseActivity implements View.OnClickListener {
    public static final Companion Companion = new Companion();
    public static final String USER_ID = "userid";
    /**
     * Each instance builds its own StepsRequest proxy from the shared Retrofit provider.
     */
    public final StepsRequest stepsRequest = ApiClient.RetrofitProvider.getRetrofit().create(StepsRequest.class);
    public final GrabRecordAdapter grabRecordAdapter = new GrabRecordAdapter();
    /**
     * Target user's id from the USER_ID extra; it is null if the activity was started without it,
     * and is passed as is to both requests.
     */
    public String userId;
    /**
     * Null until the first rankinguser answer arrives; onClick checks it, so a tap before then
     * does nothing.
     */
    public RankingBean rankingBean;
    public HashMap _$_findViewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grab_gold);
        userId = getIntent().getStringExtra(USER_ID);
        ((ImageView) _$_findCachedViewById(R.id.backBtn)).setOnClickListener(this);
        ((TextView) _$_findCachedViewById(R.id.btnGrab)).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.grabRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(grabRecordAdapter);
        rankinguser();
    }

    private void rankinguser() {
        // Sends the viewer's id, the target's id and the viewer's current total steps.
        stepsRequest.rankinguser(UserSession.INSTANCE.getUserId(), userId, WalkManager.INSTANCE.getTotalSteps()).enqueue(new JsonApiCallback("rankinguser") {
            @Override
            public void onResponseSucceed(Object data) {
                // The answer can arrive after the screen is closed; drawing into a finishing or
                // destroyed activity is skipped.
                if (GrabGlodActivity.this.isFinishing() || GrabGlodActivity.this.isDestroyed()) {
                    return;
                }
                // The payload's toString text is mapped by Gson onto RankingBean, replacing any
                // earlier answer.
                rankingBean = new Gson().fromJson(data.toString(), RankingBean.class);
                initData();
            }
        });
    }

    private void initData() {
        ((TextView) _$_findCachedViewById(R.id.tvUserName)).setText(rankingBean.getUsername());
        ((TextView) _$_findCachedViewById(R.id.tvSteps)).setText(rankingBean.getSteps() + "步");
        ImageView head = (ImageView) _$_findCachedViewById(R.id.iv_head);
        if (TextUtils.isEmpty(rankingBean.getImgurl())) {
            head.setImageResource(R.drawable.default_avatar);
        } else {
            Glide.with(this).load(rankingBean.getImgurl()).into(head);
        }
        TextView btnGrab = (TextView) _$_findCachedViewById(R.id.btnGrab);
        // Grabbing is allowed only when begrab is 1 and at least one amount is offered. For
        // example, begrab 1 with coinslist [30] gives an enabled button reading 抢30金币, while
        // begrab 0 gives a disabled 今天已抢过 button.
        boolean canGrab = rankingBean.getBegrab() == 1 && rankingBean.getCoinslist() != null && !rankingBean.getCoinslist().isEmpty();
        btnGrab.setEnabled(canGrab);
        btnGrab.setText(canGrab ? "抢" + rankingBean.getCoinslist().get(0) + "金币" : "今天已抢过");
        grabRecordAdapter.refreshData(rankingBean.getGrablist());
    }

    private void grabcoins(int coins) {
        stepsRequest.grabcoins(UserSession.INSTANCE.getUserId(), userId, coins).enqueue(new JsonApiCallback("grabcoins") {
            @Override
            public void onResponseSucceed(Object data) {
                // A payload that is not a JSONObject counts as 0 coins, which still shows a toast
                // and refreshes the page.
                int got = data instanceof JSONObject ? ((JSONObject) data).optInt("coins") : 0;
                UserSession.INSTANCE.setPoints(UserSession.INSTANCE.getPoints() + got);
                showToast(GrabGlodActivity.this, "抢到" + got + "金币");
                // Refetching lets the server decide whether another grab is offered, and it brings
                // the new record into the list.
                rankinguser();
            }

            @Override
            public void onErrorMsg(String msg, int code) {
                // The server's error message is shown unchanged, and the page keeps its current
                // state.
                showToast(GrabGlodActivity.this, msg);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.backBtn) {
            finish();
        } else if (id == R.id.btnGrab && rankingBean != null && !rankingBean.getCoinslist().isEmpty()) {
            // Only the first offered amount is ever requested.
            grabcoins(rankingBean.getCoinslist().get(0));
        }
    }

    @Override
    public void setStatusBarColor() {
        ImmersionBar.with(this).init();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        // The map is created on the first lookup and is keyed by view id.
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(id);
        // A null found by findViewById is stored too, so later lookups of that id call
        // findViewById again.
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    public static final class Companion {

        /**
         * Puts userid under USER_ID, which onCreate reads back.
         */
        public final void startActivity(Context context, String userid) {
            context.startActivity(new SingleTopIntent(context, GrabGlodActivity.class).putExtra(USER_ID, userid));
        }
    }
}
