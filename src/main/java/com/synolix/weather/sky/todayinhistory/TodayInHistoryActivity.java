/*
 * Shows historical events for a chosen day. onCreate attaches a TodayinhistoryAdapter to the
 * RecyclerView, then initDate puts the current date into mYear, mMonth and mDay and calls
 * getHistoryList. getHistoryList sends those three fields as the date query and passes the parsed
 * TodayHistory array to the adapter. Tapping the date label opens a DatePickerDialog that starts
 * on the same fields; picking a date rewrites them, updates the label and fetches again. View
 * lookups go through a cache keyed by view id.
 */
package com.synolix.weather.sky.todayinhistory;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network.api.ApiClient;
import app.network.api.JsonApiCallback;
import app.ads.Logger;
import app.ads.UserSession;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.synolix.weather.BaseActivity;
import com.synolix.weather.R;
import com.synolix.weather.common.SingleTopIntent;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public final class TodayInHistoryActivity extends BaseActivity {

    public static final Companion Companion = new Companion(null);
    /**
     * Built once per activity from the shared Retrofit instance and reused by every fetch.
     */
    public final TodayinhistoryRequest todayinhistoryRequest;
    public final TodayinhistoryAdapter todayinhistoryAdapter;
    public int mYear;
    public int mMonth;
    public int mDay;
    public HashMap _$_findViewCache;

    public TodayInHistoryActivity() {
        this.todayinhistoryRequest = ApiClient.RetrofitProvider.getRetrofit().create(TodayinhistoryRequest.class);
        this.todayinhistoryAdapter = new TodayinhistoryAdapter();
        // Placeholder date only: initDate overwrites all three fields during onCreate, before the
        // first fetch.
        this.mYear = 2020;
        this.mMonth = 12;
        this.mDay = 1;
    }

    /**
     * Sends the date held in the fields at call time with no zero padding, so 2024, 3, 5 becomes
     * "2024-3-5". Each call enqueues its own request, and whichever response arrives last fills
     * the list.
     */
    final void getHistoryList() {
        TodayinhistoryRequest todayinhistoryRequest = this.todayinhistoryRequest;
        todayinhistoryRequest.todayinhistorylist(UserSession.INSTANCE.getToken(), this.mYear + "-" + this.mMonth + "-" + this.mDay).enqueue(new JsonApiCallback("todayinhistorylist") {
            @Override
            public void onErrorMsg(String msg, int code) {
                Intrinsics.checkParameterIsNotNull(msg, "msg");
                // A failed request is only logged, and the adapter keeps the list it already
                // shows.
                Logger.INSTANCE.info("todayinhistorylist--msg=" + msg + ",code=" + code);
            }

            @Override
            public void onResponseSucceed(Object data) {
                Intrinsics.checkParameterIsNotNull(data, "data");
                // Parses the response's string form as a JSON array of TodayHistory; a body that
                // is not such an array makes Gson throw here.
                Object used = new Gson().fromJson(data.toString(), TodayHistory[].class);
                Intrinsics.checkExpressionValueIsNotNull(used, "Gson().fromJson<Array<To…odayHistory>::class.java)");
                TodayHistory[] todayHistorys = (TodayHistory[]) used;
                List<TodayHistory> list = ArraysKt.asList(todayHistorys);
                // Replaces the whole list, then scrolls back to the header so a new date starts at
                // the top.
                todayinhistoryAdapter.refreshData(list);
                ((RecyclerView) _$_findCachedViewById(R.id.recyclerViewHistory)).scrollToPosition(0);
            }
        });
    }

    /**
     * Fills the fields from the device calendar, shows them as month and day (March 5 reads
     * "3月5日") and loads that day.
     */
    private final void initDate() {
        Calendar calendar = Calendar.getInstance();
        this.mYear = calendar.get(Calendar.YEAR);
        // mMonth holds a one-based month
        this.mMonth = calendar.get(Calendar.MONTH) + 1;
        this.mDay = calendar.get(Calendar.DATE);
        TextView textView = (TextView) this._$_findCachedViewById(R.id.tvDate);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tvDate");
        textView.setText(mMonth + "月" + mDay + "日");
        getHistoryList();
    }

    @Override
    @RequiresApi(24)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any cached lookup; a lookup made before the layout exists finds nothing.
        this.setContentView(2131427396);
        RecyclerView recyclerView = (RecyclerView) this._$_findCachedViewById(R.id.recyclerViewHistory);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerViewHistory");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView = (RecyclerView) this._$_findCachedViewById(R.id.recyclerViewHistory);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerViewHistory");
        recyclerView.setAdapter(todayinhistoryAdapter);
        // Called only after the adapter is attached, so the first response has a list to fill.
        this.initDate();
        ((ImageView) this._$_findCachedViewById(R.id.ivBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                TodayInHistoryActivity.this.finish();
            }
        });
        ((TextView) this._$_findCachedViewById(R.id.tvDate)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                int pickerYear = mYear;
                // the picker takes a zero-based month
                int pickerMonth = mMonth - 1;
                int pickerDay = mDay;
                // The dialog starts on the date now shown. onDateSet receives a zero-based month
                // and adds one back before storing it, then relabels and fetches.
                DatePickerDialog dialog = new DatePickerDialog(TodayInHistoryActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        mYear = year;
                        mMonth = month + 1;
                        mDay = dayOfMonth;
                        TextView tvDate = (TextView) _$_findCachedViewById(R.id.tvDate);
                        Intrinsics.checkExpressionValueIsNotNull(tvDate, "tvDate");
                        tvDate.setText(mMonth + "月" + mDay + "日");
                        getHistoryList();
                    }
                }, pickerYear, pickerMonth, pickerDay);
                dialog.show();
            }
        });
    }

    @Override
    public void setStatusBarColor() {
        ImmersionBar.with(this).init();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        // Empties the cache but keeps the map, so later lookups search the view tree again.
        HashMap map = _$_findViewCache;
        if (map != null) {
            map.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        // The map is created on first use and stores each result under its id.
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }

        // A stored null reads back as a miss, so an id that was not found is searched for again on
        // the next call.
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            _$_findViewCache.put(id, view);
        }

        return view;
    }

    public static final class Companion {
        public final void startActivity(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            // Opens this activity with a SingleTopIntent built for the caller's context.
            context.startActivity(new SingleTopIntent(context, TodayInHistoryActivity.class));
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
