/*
 * Shows air quality for one area, identified by the adcode extra, on a detail screen. onCreate
 * reads the three extras that Companion.startActivity packs, wires the station list to its
 * adapter, then fires the air request and an ad load. The request callback parses the JSON body
 * with Gson and hands the result to initData, which fills the header views, appends one view per
 * daily forecast and refreshes the station adapter. Ad loading is independent of the weather data
 * and only places a view into adContainer.
 */
package com.synolix.weather.sky;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.weather.ad.AdSdk;
import app.ad.express.AdLoadListener;
import app.ad.express.AdViewListener;
import app.ad.express.BaseAd;
import app.ad.express.ExpressAdManager;
import app.network.api.ApiClient;
import app.network.api.JsonApiCallback;
import app.ads.DateFormatUtils;
import app.ads.EventTracker;
import app.ads.UserSession;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.synolix.weather.BaseActivity;
import com.synolix.weather.R;
import com.synolix.weather.common.SingleTopIntent;
import com.synolix.weather.sky.view.AiraqiView;
import com.synolix.weather.sky.view.AirnowView;
import com.synolix.weather.sky.view.DayAirnView;

public final class AirQualityActivity extends BaseActivity implements View.OnClickListener {
    public static final String ADCODE = "adcode";
    public static final String ALLERGY = "allergy";
    public static final String LOCATION_NAME = "location_name";
    public static final String TAG = "WeatherNowActivity";
    public static final Companion Companion = new Companion();
    /**
     * Created once per activity instance from the shared Retrofit provider; every air request goes
     * through it.
     */
    public final WeatherRequest weatherRequest;
    /**
     * Attached to the RecyclerView in onCreate and fed later by initData, so the list starts empty
     * until the response arrives.
     */
    public final AirStationAdapter airStationAdapter;

    public AirQualityActivity() {
        Object create = ApiClient.RetrofitProvider.getRetrofit().create(WeatherRequest.class);
        this.weatherRequest = (WeatherRequest) create;
        this.airStationAdapter = new AirStationAdapter();
    }

    private void initData(AirResponse airResponse) {
        ((AirnowView) _$_findCachedViewById(R.id.airnowView)).setData(airResponse.getAirnow());
        TextView textView = (TextView) _$_findCachedViewById(R.id.tvObsTime);
        // The "updated" label shows the device clock when the response was handled, not a time
        // taken from the response.
        textView.setText(new StringBuilder().append("更新于").append(DateFormatUtils.INSTANCE.formatHourMinute(System.currentTimeMillis())).toString());
        ((AiraqiView) _$_findCachedViewById(R.id.airaqiView)).setData(airResponse.getAirnow().getAqi());
        TextView textView2 = (TextView) _$_findCachedViewById(R.id.tvAqi);
        textView2.setText(airResponse.getAirnow().getAqi());
        TextView textView3 = (TextView) _$_findCachedViewById(R.id.tvAqiText);
        textView3.setText(airResponse.getAirnow().getCategory());
        // Header background and each station row use the same WeatherIconUtils.getColor mapping,
        // so both follow the same AQI colour bands.
        _$_findCachedViewById(R.id.viewTopBg).setBackgroundColor(WeatherIconUtils.INSTANCE.getColor(airResponse.getAirnow().getAqi()));
        // ll5air is never cleared, so each initData call appends a further set of day views after
        // any already present.
        if (!airResponse.getAirdailylist().isEmpty()) {
            for (Airday airday : airResponse.getAirdailylist()) {
                DayAirnView dayAirnView = new DayAirnView(this, null, 0);
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; with weight 1 each day view takes
                // an equal share of the row.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                layoutParams.weight = 1.0f;
                dayAirnView.setLayoutParams(layoutParams);
                dayAirnView.setData(airday);
                ((LinearLayout) _$_findCachedViewById(R.id.ll5air)).addView(dayAirnView);
            }
        }
        // An empty station list leaves whatever the adapter already holds; only a non-empty list
        // replaces it.
        if (!airResponse.getStationlist().isEmpty()) {
            this.airStationAdapter.refreshData(airResponse.getStationlist());
        }
    }

    private void loadExpressAd() {
        // Nothing is tracked or loaded when the ad SDK is disabled; otherwise AdChance is counted
        // before each load attempt.
        if (AdSdk.instance.isEnabled()) {
            EventTracker.INSTANCE.trackEvent(this, "HomeAd", "AdChance");
            ExpressAdManager.INSTANCE.loadAd(new AdLoadListener() {
                @Override // app.ad.express.AdLoadListener
                public void onFailed(String str, String str2) {
                    EventTracker.INSTANCE.trackEvent(AirQualityActivity.this, "HomeAd", "AdFailed_NoFill");
                }

                @Override // app.ad.express.AdLoadListener
                public void onSucceed(BaseAd baseAd) {
                    // When the container is absent the ad is only preloaded instead of shown.
                    if (((FrameLayout) AirQualityActivity.this._$_findCachedViewById(R.id.adContainer)) == null) {
                        baseAd.preload();
                        return;
                    }
                    ((FrameLayout) AirQualityActivity.this._$_findCachedViewById(R.id.adContainer)).removeAllViews();
                    FrameLayout frameLayout = (FrameLayout) AirQualityActivity.this._$_findCachedViewById(R.id.adContainer);
                    baseAd.showInContainer(frameLayout, new AdViewListener() {
                        @Override // app.ad.express.AdViewListener
                        public void onAdClicked() {
                            EventTracker.INSTANCE.trackEvent(AirQualityActivity.this, "HomeAd", "AdClicked");
                        }

                        @Override // app.ad.express.AdViewListener
                        public void onAdViewed() {
                            EventTracker.INSTANCE.trackEvent(AirQualityActivity.this, "HomeAd", "AdViewed");
                        }

                        @Override // app.ad.express.AdViewListener
                        public void onAdFailed(String str) {
                            EventTracker.INSTANCE.trackEvent(AirQualityActivity.this, "HomeAd", "AdFailed_ShowFail");
                        }
                    }, AirQualityActivity.this);
                }
            }, this);
        }
    }

    private void weatherair(String str) {
        // The request is keyed by the session's user id and the adcode passed in from onCreate.
        this.weatherRequest.air(UserSession.INSTANCE.getUserId(), str).enqueue(new JsonApiCallback("weatherair") {
            @Override // app.network.api.JsonApiCallback
            public void onResponseSucceed(Object obj) {
                // The callback body is turned back into a JSON string and parsed into AirResponse,
                // which initData then reads without null checks.
                Object fromJson = new Gson().fromJson(obj.toString(), AirResponse.class);
                AirQualityActivity.this.initData((AirResponse) fromJson);
            }
        });
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Only the close button finishes the screen; a null view or any other id is ignored.
        if (!(view == null || view.getId() != R.id.btnCancel)) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_airquality_detail);
        ((ImageView) _$_findCachedViewById(R.id.btnCancel)).setOnClickListener(this);
        TextView textView = (TextView) _$_findCachedViewById(R.id.tvTitle);
        textView.setText(getIntent().getStringExtra(LOCATION_NAME));
        TextView textView2 = (TextView) _$_findCachedViewById(R.id.tvAllergy);
        textView2.setText(getIntent().getStringExtra(ALLERGY));
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.recyclerViewStation);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView recyclerView2 = (RecyclerView) _$_findCachedViewById(R.id.recyclerViewStation);
        recyclerView2.setFocusable(false);
        RecyclerView recyclerView3 = (RecyclerView) _$_findCachedViewById(R.id.recyclerViewStation);
        // The adapter is attached before the request is sent, so refreshData in initData always
        // has a bound list to update.
        recyclerView3.setAdapter(this.airStationAdapter);
        // May be null if the activity is started without Companion.startActivity; it is passed to
        // the request unchanged.
        String stringExtra = getIntent().getStringExtra(ADCODE);
        weatherair(stringExtra);
        loadExpressAd();
    }

    @Override // com.synolix.weather.BaseActivity
    public void setStatusBarColor() {
        ImmersionBar.with(this).init();
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * All three values are required: for example a null area name shows the refresh-weather
         * toast and no activity is started.
         */
        public final void startActivity(Context context, String str, String str2, String str3) {
            if (str == null || str2 == null || str3 == null) {
                Toast.makeText(context, "请刷新天气", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent singleTopIntent = new SingleTopIntent(context, AirQualityActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString(AirQualityActivity.ADCODE, str);
            bundle.putString(AirQualityActivity.LOCATION_NAME, str2);
            bundle.putString(AirQualityActivity.ALLERGY, str3);
            singleTopIntent.putExtras(bundle);
            context.startActivity(singleTopIntent);
        }
    }
}
