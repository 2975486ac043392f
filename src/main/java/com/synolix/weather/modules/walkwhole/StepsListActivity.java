/*
 * Shows a step ranking list together with the user's current coin count and buttons for the rules,
 * going back and withdrawing. The constructor builds a Retrofit StepsRequest service and the
 * StepsListAdapter. onCreate wires the clicks and the RecyclerView. Each onResume fetches the
 * ranking for the current user and their total steps, parses it with Gson and hands it to the
 * adapter. Views are looked up through a lazily created cache that maps ids to views.
 */
package com.synolix.weather.modules.walkwhole;

import app.ads.EventTracker;
import app.ads.UserSession;
import app.network.api.JsonApiCallback;
import app.network.api.ApiClient;
import app.walk.WalkManager;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.synolix.weather.BaseActivity;
import com.synolix.weather.R;
import com.synolix.weather.common.SingleTopIntent;
import com.synolix.weather.modules.getit.GetitActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class StepsListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Lets callers open this screen through Companion.startActivity(context).
     */
    public static final Companion Companion = new Companion();
    public final StepsRequest stepsRequest;
    public final StepsListAdapter stepsListAdapter;
    /**
     * Maps view ids to views; it is created on the first lookup.
     */
    public HashMap _$_findViewCache;
    
    private final void rankinglist() {
        // Sends the user id and the total steps from WalkManager; only onResponseSucceed is
        // overridden, so nothing here handles other outcomes.
        stepsRequest.rankinglist(UserSession.INSTANCE.getUserId(), WalkManager.INSTANCE.getTotalSteps()).enqueue(new JsonApiCallback("rankinglist") {
            @Override
            public void onResponseSucceed(Object data) {
                Intrinsics.checkParameterIsNotNull(data, "data");
                // Gson parses data.toString(), so the result depends on data's string form being
                // the response JSON.
                Object parsed = new Gson().fromJson(data.toString(), RankingListResponse.class);
                Intrinsics.checkExpressionValueIsNotNull(parsed, "Gson().fromJson(data.toS\u2026ListResponse::class.java)");
                RankingListResponse response = (RankingListResponse) parsed;
                RecyclerView recyclerView = (RecyclerView) StepsListActivity.this._$_findCachedViewById(R.id.rankinglistRecyclerView);
                Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rankinglistRecyclerView");
                // Made visible only after a successful response, so until then the list keeps the
                // visibility set in its layout.
                recyclerView.setVisibility(View.VISIBLE);
                StepsListActivity.this.stepsListAdapter.refreshData(response);
            }
        });
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427394);
        ((TextView) _$_findCachedViewById(R.id.withdrawTextView)).setOnClickListener(this);
        _$_findCachedViewById(R.id.viewRuLe).setOnClickListener(this);
        ((ImageView) _$_findCachedViewById(R.id.backBtn)).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rankinglistRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rankinglistRecyclerView");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rankinglistRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rankinglistRecyclerView");
        // This is the single adapter built in the constructor, so refreshData in rankinglist
        // updates what this RecyclerView shows.
        recyclerView.setAdapter(stepsListAdapter);
        recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rankinglistRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rankinglistRecyclerView");
        recyclerView.setFocusable(false);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen requests the ranking again and
        // re-reads the points.
        rankinglist();
        TextView currentCoins = (TextView) _$_findCachedViewById(R.id.currentCoinsTextView);
        Intrinsics.checkExpressionValueIsNotNull(currentCoins, "currentCoinsTextView");
        // The points are shown followed by a fixed suffix character.
        currentCoins.setText(UserSession.INSTANCE.getPoints() + "\u4e2a");
    }
    
    @Override
    public void setStatusBarColor() {
        ImmersionBar.with(this).init();
    }
    
    @Override
    public void onClick(View view) {
        // A null view gives a null id, which matches no branch.
        Integer id = view != null ? view.getId() : null;
        // Compares the id against three fixed resource ids: one opens StepsRuleAlert, one finishes
        // the activity, and one opens GetitActivity and records an event; any other id does
        // nothing.
        if (id == null || id.intValue() != 2131232362) {
            if (id == null || id.intValue() != 2131230865) {
                if (id != null && id.intValue() == 2131232483) {
                    startActivity(new SingleTopIntent(this, GetitActivity.class));
                    EventTracker.INSTANCE.trackEvent(this, "HomeFragment", "GetMoneyClicked");
                }
            } else {
                finish();
            }
        } else {
            new StepsRuleAlert(this).show();
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap cache = _$_findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }
    
    public StepsListActivity() {
        super();
        // Built in the constructor, before onCreate, so both final fields are ready when onResume
        // calls rankinglist.
        Object service = ApiClient.RetrofitProvider.getRetrofit().create(StepsRequest.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "NetworkManager.retrofit.\u2026StepsRequest::class.java)");
        stepsRequest = (StepsRequest) service;
        stepsListAdapter = new StepsListAdapter(this);
    }
    
    public static final class Companion {
        
        public final void startActivity(Context context) {
            // The context must not be null; the Kotlin check throws before any intent is built.
            Intrinsics.checkParameterIsNotNull(context, "context");
            context.startActivity(new SingleTopIntent(context, StepsListActivity.class));
        }
        
        public Companion() {
            super();
        }
    }
}
