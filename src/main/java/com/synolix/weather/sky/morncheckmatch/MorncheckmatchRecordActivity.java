/*
 * Shows the user's morning check-in match record: totals plus a list of past matches. onCreate
 * gives the RecyclerView a LinearLayoutManager and the adapter, then requests the user page. The
 * callback parses the response with Gson into MorncheckmatchResponse and passes it to initData,
 * which fills the text fields and hands a non-empty list to the adapter. The only click handled
 * closes the screen.
 */
package com.synolix.weather.sky.morncheckmatch;

import app.network.api.ApiClient;
import app.network.api.JsonApiCallback;
import app.ads.UserSession;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.synolix.weather.BaseActivity;
import com.synolix.weather.R;
import com.synolix.weather.common.SingleTopIntent;

import java.util.Collection;
import java.util.HashMap;

public final class MorncheckmatchRecordActivity extends BaseActivity implements View.OnClickListener {

    public static final Companion Companion = new Companion(null);
    public static final String TAG = "MorncheckmatchRecordActivity";
    public final MorncheckmatchRequest morncheckmatchRequest = ApiClient.RetrofitProvider.getRetrofit().create(MorncheckmatchRequest.class);

    /**
     * Attached to the list in onCreate before the request is sent, so refreshData later updates a
     * list that is already on screen.
     */
    public MorncheckmatchRecordAdapter morncheckmatchRecordAdapter = new MorncheckmatchRecordAdapter();


    /**
     * Does nothing for a null response. Highest coins and earliest time are written only when
     * present, so a null leaves the layout's own text, while total coins and entry count are
     * written whenever a response arrives.
     */
    private void initData(MorncheckmatchResponse pmatch) {
        if (null != pmatch) {
            TextView tv_totalcoins = (TextView) _$_findCachedViewById(R.id.tv_totalcoins);
            Intrinsics.checkExpressionValueIsNotNull(tv_totalcoins, "tv_totalcoins");
            tv_totalcoins.setText(String.valueOf(pmatch.getTotalcoins()));

            if (pmatch.getHighestcoins() != null) {
                TextView tv_highestcoins = (TextView) _$_findCachedViewById(R.id.tv_highestcoins);
                Intrinsics.checkExpressionValueIsNotNull(tv_highestcoins, "tv_highestcoins");
                tv_highestcoins.setText(pmatch.getHighestcoins());
            }
            TextView tv_enrolcount = (TextView) _$_findCachedViewById(R.id.tv_enrolcount);
            Intrinsics.checkExpressionValueIsNotNull(tv_enrolcount, "tv_enrolcount");
            tv_enrolcount.setText(String.valueOf(pmatch.getEnrolcount()));

            if (pmatch.getEarliest() != null) {
                TextView tv_earliest = (TextView) _$_findCachedViewById(R.id.tv_earliest);
                Intrinsics.checkExpressionValueIsNotNull(tv_earliest, "tv_earliest");
                tv_earliest.setText(pmatch.getEarliest());
            }

            Collection matchlist = pmatch.getMatchlist();
            boolean listEmpty = false;
            // A null or empty list is never passed to the adapter, so whatever it already holds
            // stays shown.
            if (matchlist == null || matchlist.isEmpty()) {
                listEmpty = true;
            }
            if (!listEmpty) {
                morncheckmatchRecordAdapter.refreshData(pmatch.getMatchlist());
            }
        }
    }

    private void morncheckmatchuserpage() {
        morncheckmatchRequest.morncheckmatchuserpage(UserSession.INSTANCE.getToken()).enqueue(new JsonApiCallback("morncheckmatchuserpage") {
            @Override
            public void onResponseSucceed(@NotNull Object data) {
                Intrinsics.checkParameterIsNotNull(data, "data");
                // The response is turned back into JSON text with toString and parsed, and the
                // result goes straight to initData.
                MorncheckmatchResponse morncheckmatch = new Gson().fromJson(data.toString(), MorncheckmatchResponse.class);
                initData(morncheckmatch);
            }
        });
    }

    @Override // android.view.View.OnClickListener
    public void onClick(@Nullable View view) {
        // A null view gives a null id and nothing happens; only btnCancel finishes the screen.
        Integer viewId = view != null ? Integer.valueOf(view.getId()) : null;
        if (viewId != null && viewId.intValue() == R.id.btnCancel) {
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_morncheckmatch_record);
        ((ImageView) _$_findCachedViewById(R.id.btnCancel)).setOnClickListener(this);
        RecyclerView recyclerViewMatch = (RecyclerView) _$_findCachedViewById(R.id.recyclerViewMatch);
        Intrinsics.checkExpressionValueIsNotNull(recyclerViewMatch, "recyclerViewMatch");
        // The layout manager is set first, because a RecyclerView without one lays out no items.
        recyclerViewMatch.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView recyclerViewMatch2 = (RecyclerView) _$_findCachedViewById(R.id.recyclerViewMatch);
        Intrinsics.checkExpressionValueIsNotNull(recyclerViewMatch2, "recyclerViewMatch");
        recyclerViewMatch2.setAdapter(morncheckmatchRecordAdapter);
        morncheckmatchuserpage();
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Starts the screen with no extras, since it loads its own data in onCreate.
         */
        public final void startActivity(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            context.startActivity(new SingleTopIntent(context, MorncheckmatchRecordActivity.class));
        }
    }

    @Override
    public void setStatusBarColor() {
        ImmersionBar.with(this).init();
    }
    public HashMap _$_findViewCache;

    /**
     * Empties the cache so later lookups search the view tree again.
     */
    @Override
    public void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }

    /**
     * Creates the map on first use and searches each id once; a stored null reads back as a miss,
     * so that id is searched again next time.
     */
    @Override
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap<Integer, View>();
        }
        View view = (View)this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = this.findViewById(i);
            this._$_findViewCache.put(i, view);
        }
        return view;
    }
}
