/*
 * Builds a Retrofit service for lunar calendar data in its constructor. Once the view exists, it
 * fills the page from the stored Dayweather: temperature, weather text, icon, an info panel,
 * sunrise and sunset. Two ad slots are filled at different times: one right away in onViewCreated,
 * the other only inside the callback of a successful lunar request. That lunar result is also kept
 * in mLunartoday and handed to the calendar view.
 */
package com.synolix.weather.sky;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import app.weather.ad.AdSdk;
import app.ad.express.AdLoadListener;
import app.ad.express.AdViewListener;
import app.ad.express.BaseAd;
import app.ad.express.ExpressAdManager;
import app.network.api.JsonApiCallback;
import app.network.api.ApiClient;
import app.ads.DateFormatUtils;
import app.ads.EventTracker;
import app.ads.UserSession;

import com.google.gson.Gson;
import com.synolix.weather.R;
import com.synolix.weather.sky.view.AvoidLunarcalendarView;
import com.synolix.weather.sky.view.SunrisesetView;
import com.synolix.weather.sky.view.WeatherDayInfoView;

import java.util.Objects;

/**
 * Detail page for one forecast day. The day and the category suffix are given at construction and
 * kept in the arguments, from which a page that the framework recreates reads them again.
 */
public final class WeatherDaysFragment extends Fragment {
    private final WeatherRequest weatherRequest;
    private Dayweather dayweather;
    private String category;
    private Lunartoday mLunartoday;

    /**
     * The framework recreates fragments through this no-argument constructor, so the Retrofit
     * service is created here and the two-argument constructor reaches it through this().
     */
    public WeatherDaysFragment() {
        this.weatherRequest = ApiClient.RetrofitProvider.getRetrofit().create(WeatherRequest.class);
    }

    public WeatherDaysFragment(Dayweather dayweather, String category) {
        this();
        Bundle arguments = new Bundle();
        arguments.putParcelable("dayweather", dayweather);
        arguments.putString("category", category);
        setArguments(arguments);
        this.dayweather = dayweather;
        this.category = category;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws IllegalStateException when no arguments were set, so a page
        // built only with the no-argument constructor cannot get past onCreate.
        this.dayweather = requireArguments().getParcelable("dayweather");
        this.category = requireArguments().getString("category");
    }

    public Dayweather getDayweather() {
        return dayweather;
    }

    public String getCategory() {
        return category;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(2131427565, container, false);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The strings are compared, not numbers; equal high and low show one value, otherwise both
        // are shown as high/low, so 30 and 22 give 30/22°.
        if (Objects.equals(dayweather.getTempMax(), dayweather.getTempMin())) {
            ((TextView) getView().findViewById(R.id.tvTemp)).setText(dayweather.getTempMax() + "°");
        } else {
            ((TextView) getView().findViewById(R.id.tvTemp)).setText(dayweather.getTempMax() + "/" + dayweather.getTempMin() + "°");
        }
        // When day and night texts differ, both are joined with a separator character; the
        // category suffix is appended in either case.
        if (Objects.equals(dayweather.getTextDay(), dayweather.getTextNight())) {
            ((TextView) getView().findViewById(R.id.tvWeather)).setText(dayweather.getTextDay() + category);
        } else {
            ((TextView) getView().findViewById(R.id.tvWeather)).setText(dayweather.getTextDay() + "转" + dayweather.getTextNight() + category);
        }
        ((ImageView) getView().findViewById(R.id.ivIcon)).setImageResource(WeatherIconUtils.INSTANCE.getIcon(dayweather.getIconDay()));
        ((WeatherDayInfoView) getView().findViewById(R.id.weatherInfoView)).setData(dayweather);
        // This slot is filled at once, while adContainer1 waits for the lunar response.
        loadExpressAd((FrameLayout) getView().findViewById(R.id.adContainer2));
        lunartoday();
        ((AvoidLunarcalendarView) getView().findViewById(R.id.avoidLunarcalendarView)).setBbWhite();
        // SunrisesetView gets data only when fxDate equals today's date on the device clock in
        // yyyy-MM-dd form; the plain sunrise and sunset texts below are set for any day.
        if (Objects.equals(DateFormatUtils.INSTANCE.formatTime(System.currentTimeMillis(), "yyyy-MM-dd"), dayweather.getFxDate())) {
            ((SunrisesetView) getView().findViewById(R.id.sunrisesetView)).setData(dayweather.getSunrise(), dayweather.getSunset());
        }
        ((TextView) getView().findViewById(R.id.tv_sunrise)).setText(dayweather.getSunrise());
        ((TextView) getView().findViewById(R.id.tv_sunset)).setText(dayweather.getSunset());
    }

    /**
     * Does nothing unless the ad SDK is enabled; each outcome is logged under the HomeAd category:
     * the chance, a view, a click, a show failure or no fill.
     */
    private void loadExpressAd(final FrameLayout adContainer) {
        if (AdSdk.instance.isEnabled()) {
            EventTracker.INSTANCE.trackEvent(getActivity(), "HomeAd", "AdChance");
            ExpressAdManager.INSTANCE.loadAd(new AdLoadListener() {
                @Override
                public void onSucceed(BaseAd ad) {
                    // With no container, as when findViewById finds no such id, the ad is only
                    // preloaded, not shown.
                    if (adContainer == null) {
                        ad.preload();
                        return;
                    }
                    // Clearing the container first keeps a new ad from stacking on an earlier one.
                    adContainer.removeAllViews();
                    ad.showInContainer(adContainer, new AdViewListener() {
                        @Override
                        public void onAdViewed() {
                            EventTracker.INSTANCE.trackEvent(getActivity(), "HomeAd", "AdViewed");
                        }

                        @Override
                        public void onAdClicked() {
                            EventTracker.INSTANCE.trackEvent(getActivity(), "HomeAd", "AdClicked");
                        }

                        @Override
                        public void onAdFailed(@NonNull String message) {
                            EventTracker.INSTANCE.trackEvent(getActivity(), "HomeAd", "AdFailed_ShowFail");
                        }
                    }, getActivity());
                }

                @Override
                public void onFailed(@NonNull String adPlacement, @NonNull String message) {
                    EventTracker.INSTANCE.trackEvent(getActivity(), "HomeAd", "AdFailed_NoFill");
                }
            }, getActivity());
        }
    }

    public void lunartoday() {
        // The request carries the user id and this page's forecast date; only a successful
        // response is handled here.
        weatherRequest.lunartoday(UserSession.INSTANCE.getUserId(), dayweather.getFxDate()).enqueue(new JsonApiCallback("lunartoday") {
            @Override
            public void onResponseSucceed(Object data) {
                // The response data is turned back into a string and parsed by Gson into
                // Lunartoday, and it is stored in the field even when the view is already gone.
                mLunartoday = new Gson().fromJson(data.toString(), Lunartoday.class);
                View root = getView();
                if (root == null) {
                    // the view may already be destroyed when the response arrives
                    return;
                }
                ((AvoidLunarcalendarView) root.findViewById(R.id.avoidLunarcalendarView)).setData(mLunartoday);
                // The second ad slot is filled only after a successful lunar response, and not at
                // all if the view was gone by then.
                loadExpressAd((FrameLayout) root.findViewById(R.id.adContainer1));
            }
        });
    }
}
