/*
 * Shows a user's participation record for one of two step contests, chosen by the "flag_type" int
 * extra, as a header of totals over a paged list. onCreate sets the title and header background
 * for the type, wires the pull-to-refresh layout and the list, then requests the first page.
 * Refresh and load-more only adjust currentPage, hasMore and refreshCount before calling
 * loadRecords. Its callback fills the header on the first page, replaces or appends to the records
 * list the adapter displays, and decides whether load-more may fetch another page. Responses that
 * arrive after a newer refresh are dropped by comparing refreshCount snapshots.
 */
package com.synolix.weather.modules.goal;

import app.ads.AppLogger;
import app.ads.UserSession;
import app.network.api.ApiClient;
import app.network.api.DeviceIdProvider;
import app.network.api.ChampionshipApi;
import app.network.api.JsonApiCallback;
import app.records.ui.DayRecordAdapter;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.synolix.weather.BaseActivity;
import com.synolix.weather.R;
import com.synolix.weather.common.SingleTopIntent;
import com.rmyc.walkerpal.modules.goal.data.RecordRecordInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CompetitionResultActivity extends BaseActivity {

    /**
     * Map from view id to the view found for it; created on the first lookup and emptied by the
     * clear method.
     */
    public HashMap cachedViews;
    public LinearLayoutManager layoutManager;
    /**
     * Page numbers start at 1; a response on this page also fills the header and replaces the
     * list.
     */
    public final int firstPage = 1;
    /**
     * A page with fewer records than this ends paging: a response of 20 records keeps hasMore
     * true, one of 19 sets it false.
     */
    public final int pageSize = 20;
    /**
     * Checked by load-more before it advances currentPage; set false by a short page and set true
     * again by refresh.
     */
    public boolean hasMore = true;
    public final ChampionshipApi service = ApiClient.RetrofitProvider.getRetrofit().create(ChampionshipApi.class);
    /**
     * Contest type sent with every request; overwritten from the intent in onCreate.
     */
    public int resultType = 1;
    /**
     * Page for the next request; it is advanced before the request is sent, and the callback reads
     * it when the response arrives to tell a first page from a later one.
     */
    public int currentPage = firstPage;
    // Counts refreshes so that responses requested before the latest refresh can be ignored.
    private int refreshCount = 0;
    /**
     * Owned by the activity and handed to the adapter, which reads it in place; the callback
     * clears and adds to this same list, so it must not be replaced.
     */
    public final List<RecordRecordInfo> records = new ArrayList();
    public final DayRecordAdapter adapter = new DayRecordAdapter(this, this.records);
    public static final CompetitionResultCompanion companion = new CompetitionResultCompanion();


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131427389);
        ((ImageView) _$_findCachedViewById(R.id.backBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });
        // flag_type 1: 3000-step contest, 2: 8000-step contest
        int intExtra = getIntent().getIntExtra("flag_type", 1);
        // Stored so that loadRecords sends the same type the header was set up for.
        this.resultType = intExtra;
        // A type other than 1 or 2 leaves the title and background as the layout sets them, yet is
        // still sent as the contest type.
        if (intExtra != 1) {
            if (intExtra == 2) {
                TextView textView = (TextView) _$_findCachedViewById(R.id.toolbarTitle);
                textView.setText("8000步达标赛 参赛记录");
                ((RelativeLayout) _$_findCachedViewById(R.id.topContainer)).setBackgroundResource(2131166163);
            }
        } else {
            TextView textView2 = (TextView) _$_findCachedViewById(R.id.toolbarTitle);
            textView2.setText("3000步达标赛 参赛记录");
            ((RelativeLayout) _$_findCachedViewById(R.id.topContainer)).setBackgroundResource(2131166161);
        }
        // The refresh layout and the list are set up before the first request is sent.
        initRefreshLayout();
        this.layoutManager = new LinearLayoutManager(this);
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.recordRecyclerView);
        recyclerView.setLayoutManager(this.layoutManager);
        RecyclerView recyclerView2 = (RecyclerView) _$_findCachedViewById(R.id.recordRecyclerView);
        recyclerView2.setAdapter(this.adapter);
        RecyclerView recyclerView3 = (RecyclerView) _$_findCachedViewById(R.id.recordRecyclerView);
        recyclerView3.setFocusable(false);
        loadRecords();
    }

    /**
     * Gives the refresh layout a scaling ball footer, a classic header and the primary colors,
     * then routes pull-down to refresh and pull-up to the next page.
     */
    public final void initRefreshLayout() {
        BallPulseFooter ballPulseFooter = new BallPulseFooter(this);
        ballPulseFooter.setSpinnerStyle(SpinnerStyle.Scale);
        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) _$_findCachedViewById(R.id.refreshLayout);
        smartRefreshLayout.setRefreshFooter(ballPulseFooter);
        ((SmartRefreshLayout) _$_findCachedViewById(R.id.refreshLayout)).setRefreshHeader(new ClassicsHeader(this));
        ((SmartRefreshLayout) _$_findCachedViewById(R.id.refreshLayout)).setPrimaryColorsId(com.synolix.weather.R.color.colorPrimary, android.R.color.white);
        ((SmartRefreshLayout) _$_findCachedViewById(R.id.refreshLayout)).setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // load more: fetch the next page while more records are expected
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With no more pages, currentPage stays where it is and nothing is requested.
                if (CompetitionResultActivity.this.hasMore) {
                    CompetitionResultActivity.this.currentPage = CompetitionResultActivity.this.currentPage + 1;
                    CompetitionResultActivity.this.loadRecords();
                }
                // The footer is closed after a fixed delay either way, not when the response
                // arrives.
                refreshLayout.finishLoadMore(1000);
            }

            // refresh: start again from the first page
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                CompetitionResultActivity.this.hasMore = true;
                // Bumping the counter before the request makes every earlier in-flight response
                // stale: page 3 is requested with count 0, a refresh raises it to 1, and the
                // page-3 response is then dropped.
                CompetitionResultActivity.this.refreshCount++;
                CompetitionResultActivity.this.currentPage = CompetitionResultActivity.this.firstPage;
                CompetitionResultActivity.this.loadRecords();
                refreshLayout.finishRefresh(1000);
            }
        });
    }

    public final void loadRecords() {
        // Snapshot of the refresh counter when this request is sent, compared in the callback
        // against the current value.
        final int requestRefresh = this.refreshCount;
        // the last request argument keeps its default value
        this.service.getCompetitionRecord(UserSession.INSTANCE.getAuthorization(), this.resultType, this.currentPage, DeviceIdProvider.INSTANCE.getDeviceId()).enqueue(new JsonApiCallback("ChampionRecord") {
            @Override
            public void onResponseSucceed(Object data) throws JSONException {
                // Responses to requests sent before the latest refresh are ignored.
                if (requestRefresh != CompetitionResultActivity.this.refreshCount) {
                    return;
                }
                // Data that is not a JSONObject counts as null, and the whole response is then
                // ignored, leaving the list and hasMore unchanged.
                JSONObject response = (JSONObject) (!(data instanceof JSONObject) ? null : data);
                if (response != null) {
                    // The header totals come only from first-page responses.
                    if (CompetitionResultActivity.this.currentPage == CompetitionResultActivity.this.firstPage) {
                        JSONObject userRecord = response.getJSONObject("userrecord");
                        if (userRecord != null) {
                            // Numeric fields fall back to 0 when missing or not numeric, so the
                            // header always shows a number for them.
                            int totalCoins = userRecord.optInt("totalcoins", 0);
                            String attendNum = userRecord.optString("attendnum");
                            // The "highteststeps" value is shown in the reachCount view.
                            String highestSteps = userRecord.optString("highteststeps");
                            TextView totalCoinView = (TextView) CompetitionResultActivity.this._$_findCachedViewById(R.id.totalCoin);
                            totalCoinView.setText(String.valueOf(totalCoins));
                            TextView signupCountView = (TextView) CompetitionResultActivity.this._$_findCachedViewById(R.id.signupCount);
                            signupCountView.setText(attendNum);
                            TextView reachCountView = (TextView) CompetitionResultActivity.this._$_findCachedViewById(R.id.reachCount);
                            reachCountView.setText(highestSteps);
                            TextView maxCoinView = (TextView) CompetitionResultActivity.this._$_findCachedViewById(R.id.maxCoin);
                            maxCoinView.setText(String.valueOf(userRecord.optInt("hightestcoins", 0)));
                        }
                    }
                    // The page of daily records sits under "userdailyrecord", inside which
                    // "records" holds the array.
                    JSONObject dailyRecord = response.getJSONObject("userdailyrecord");
                    // A first-page response replaces the list contents; load-more appends.
                    if (CompetitionResultActivity.this.currentPage == CompetitionResultActivity.this.firstPage) {
                        CompetitionResultActivity.this.records.clear();
                    }
                    RelativeLayout notOpenLayout = (RelativeLayout) CompetitionResultActivity.this._$_findCachedViewById(R.id.layoutWhenNotOpen);
                    // The empty-state layout is hidden for every parsed response and shown again
                    // below only when the first page has no records.
                    notOpenLayout.setVisibility(View.GONE);
                    JSONArray recordArray = dailyRecord.optJSONArray("records");
                    AppLogger.INSTANCE.debugWithTag("CompetitionResultActivity", "recordListJson-->" + recordArray);
                    List<RecordRecordInfo> list = new ArrayList<>();
                    if (recordArray != null) {
                        int length = recordArray.length();
                        for (int index = 0; index < length; index++) {
                            // Each array element is turned back into its JSON text and mapped by
                            // Gson onto RecordRecordInfo fields.
                            RecordRecordInfo record = new Gson()
                                    .fromJson(recordArray.getJSONObject(index).toString(), RecordRecordInfo.class);
                            list.add(record);
                        }
                        // An empty later page leaves the list and the empty-state layout as they
                        // are; only an empty first page shows that layout.
                        if (list.size() == 0 && CompetitionResultActivity.this.currentPage == CompetitionResultActivity.this.firstPage) {
                            RelativeLayout emptyLayout = (RelativeLayout) CompetitionResultActivity.this._$_findCachedViewById(R.id.layoutWhenNotOpen);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        // After the first-page clear above this replaces the contents; on later
                        // pages it appends, and the adapter then redraws the whole list.
                        CompetitionResultActivity.this.records.addAll(list);
                        CompetitionResultActivity.this.adapter.notifyDataSetChanged();
                    } else if (CompetitionResultActivity.this.currentPage == CompetitionResultActivity.this.firstPage) {
                        RelativeLayout emptyLayout = (RelativeLayout) CompetitionResultActivity.this._$_findCachedViewById(R.id.layoutWhenNotOpen);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    // a full page means another page may follow
                    CompetitionResultActivity.this.hasMore = list.size() >= CompetitionResultActivity.this.pageSize;
                }
            }
        });
    }

    @Override
    public void setStatusBarColor() {
        // Sets up the status bar with ImmersionBar's default settings instead of the base
        // activity's color.
        ImmersionBar.with(this).init();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this.cachedViews;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns the cached view for the id, or else calls findViewById and caches the result; a null
     * result is stored too, so that id is searched again on the next call.
     */
    @Override
    public View _$_findCachedViewById(int i) {
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }
        View view = (View) this.cachedViews.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.cachedViews.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    public static final class CompetitionResultCompanion {
        public CompetitionResultCompanion() {
        }

        /**
         * The int becomes the "flag_type" extra: 1 and 2 select the two contests, and other values
         * keep the layout's own title and background.
         */
        public final void start(Context context, int i) {
            SingleTopIntent singleTopIntent = new SingleTopIntent(context, CompetitionResultActivity.class);
            singleTopIntent.putExtra("flag_type", i);
            context.startActivity(singleTopIntent);
        }
    }
}
