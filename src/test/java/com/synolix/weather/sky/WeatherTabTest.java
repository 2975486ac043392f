/*
 * Runs the weather tab inside MainActivity against the backend. Setup moves Robolectric's clock to
 * real time, records privacy consent, grants location permissions and creates a guest account,
 * then waits for that guest's token. weatherTab opens the main screen and waits until the first
 * city page has all its data. open and openNext build activities and remember their controllers so
 * closeAll can destroy them after each test. The tests cover locating and its failure, searching
 * and adding a city, the air quality and forecast screens, recreation, coin bubbles and their
 * daily cap, the news feed, the ongoing notification and the daily alarm.
 */
package com.synolix.weather.sky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import ad.reward.dialog.CoinRewardDialog;
import app.ads.UserSession;
import app.network.api.AccountApi;
import app.network.api.ApiClient;
import app.network.api.BackendTest;
import app.network.api.DeviceIdProvider;
import app.network.api.JsonApiCallback;
import app.notification.NotificationHelper;
import app.rewards.RandomCoinsLimiter;

import com.google.gson.Gson;
import com.synolix.weather.MainActivity;
import com.synolix.weather.R;
import com.synolix.weather.WPApplication;
import com.synolix.weather.common.UserInfo;
import com.synolix.weather.notifcation.AlarmNotificationReceiver;
import com.synolix.weather.sky.view.WeatherNowView;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The weather tab as the main screen hosts it: a guest session on the backend stand-in, the
 * privacy consent given and location allowed, then MainActivity with its WeatherFragment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WPApplication.class)
public class WeatherTabTest extends BackendTest {
    /**
     * Holds the controllers of activities opened through open or added by hand; closeAll destroys
     * every one of them after each test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void guestWithConsent() {
        // Android's clock under Robolectric starts near 1970; the app stamps real time.
        ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis()));
        // Written before any activity is built, so MainActivity starts as though consent had
        // already been given.
        MMKV.defaultMMKV().putBoolean("MMKV_HAS_AGREED_POLICY", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        // The token is cleared so that the wait below ends only on the newly created guest's
        // token.
        UserSession.INSTANCE.setToken(null);
        ApiClient.RetrofitProvider.getRetrofit().create(AccountApi.class)
                .createGuestInfo("", DeviceIdProvider.INSTANCE.getDeviceId())
                .enqueue(new JsonApiCallback("guest") {
                    @Override
                    public void onResponseSucceed(Object data) {
                        // The data object is turned back into JSON text and parsed with Gson into
                        // UserInfo. The whole object is stored, and its token is also set on its
                        // own.
                        UserInfo info = new Gson().fromJson(data.toString(), UserInfo.class);
                        UserSession.INSTANCE.setUserInfo(info);
                        UserSession.INSTANCE.setToken(info.getToken());
                    }
                });
        // Polls the static UserSession.token field; an empty token keeps the wait going, just as
        // null does.
        idleUntil(() -> UserSession.token != null && !UserSession.token.isEmpty());
    }

    @After
    public void closeAll() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        // The application object registers this singleton anew in the next test.
        EventBus.getDefault().unregister(NotificationHelper.INSTANCE);
        // Clears the property that the failed-location test sets.
        System.clearProperty("weather.location.error");
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // The controller is recorded before the activity is returned, so it is destroyed even when
        // the test fails afterwards. A null intent is passed for screens opened directly.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    private <T extends Activity> T openNext(Activity from, Class<T> type) {
        // Takes the intent the previous activity started off the queue and checks that it targets
        // the expected class. The new activity is then built from that same intent, so its extras
        // carry over.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    /** The main screen with the located city's page filled by all five weather calls. */
    private MainActivity weatherTab() {
        MainActivity main = open(MainActivity.class, null);
        // Waits first for at least one page, then for that page's allergy and adcode fields and
        // its sunrise text to be filled.
        idleUntil(() -> main.weatherFragment.getWeatherPagerAdapter().getCount() > 0);
        WeatherNowView now = page(main, 0).findViewById(R.id.weatherNowView);
        idleUntil(() -> now.allergy != null && now.adcode != null
                && ((TextView) page(main, 0).findViewById(R.id.tv_sunrise)).length() > 0);
        return main;
    }

    private static View page(MainActivity main, int index) {
        // requireView throws if the page fragment's view has not been created yet.
        return main.weatherFragment.getWeatherPagerAdapter().getItem(index).requireView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    // The device is located (Beijing) and its page shows the backend's weather.
    @Test
    public void theLocatedCityGetsAPageFilledFromTheFiveWeatherCalls() {
        MainActivity main = weatherTab();
        View fragment = main.weatherFragment.requireView();
        assertEquals("北京市  东城区", text(fragment, R.id.tvCity));
        // 110000 is the adcode of the located city shown in the title.
        assertEquals("110000", main.weatherFragment.getNowAdcode());

        View page = page(main, 0);
        assertEquals("24°", text(page.findViewById(R.id.weatherNowView), R.id.tvTemp));
        assertEquals("良 62", text(page, R.id.tvCategory));
        assertEquals(7, ((RecyclerView) page.findViewById(R.id.recyclerViewDay)).getAdapter().getItemCount());
        // The page expects 7 daily rows and 25 hourly rows from the backend's answers.
        assertEquals(25, ((RecyclerView) page.findViewById(R.id.recyclerView24hour)).getAdapter().getItemCount());
        assertEquals("27°/14°", text(page.findViewById(R.id.weatherToday), R.id.tvTemp));
    }

    // A failed location fix warns and re-enables the locate button.
    @Test
    public void aFailedLocationFixWarnsAndLetsTheUserRetry() {
        // The property is set before the main screen is built, because location is requested while
        // it starts.
        System.setProperty("weather.location.error", "12");
        MainActivity main = open(MainActivity.class, null);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("定位失败检查GPS是否打开", ShadowToast.getTextOfLatestToast());
        assertTrue(main.weatherFragment.requireView().findViewById(R.id.btn_location).isEnabled());
        // When the fix fails, no city page is added.
        assertEquals(0, main.weatherFragment.getWeatherPagerAdapter().getCount());

        // With a city kept from before, the add-city button still opens the city manager.
        MMKV.mmkvWithID("MMKV_WEATHER_CITY_LIST", MMKV.MULTI_PROCESS_MODE).encode("310000", "上海市");
        main.weatherFragment.requireView().findViewById(R.id.ivAddCity).performClick();
        openNext(main, CityManageActivity.class);
    }

    // The first start imports the city CSV; searching finds a city, and tapping it adds its page.
    @Test
    public void aSearchedCityIsAddedAsANewPageAndRemembered() {
        MainActivity main = weatherTab();
        // Waits for the flag that marks the city CSV import as finished, since the search below
        // relies on the imported cities.
        idleUntil(() -> MMKV.defaultMMKV().getBoolean("MMKV_WEATHER_CITY_LIST_INIT_STATUS", false));

        main.weatherFragment.requireView().findViewById(R.id.ivAddCity).performClick();
        SearchCityActivity search = openNext(main, SearchCityActivity.class);
        ((EditText) search.findViewById(R.id.etSearch)).setText("浙江");
        RecyclerView list = search.findViewById(R.id.recyclerViewCity);
        // One idle lets the search triggered by the text change run; this search text is expected
        // to match exactly one city.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Idling after the tap lets the main screen receive the chosen city before the checks
        // below.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertTrue(search.isFinishing());
        assertEquals(2, main.weatherFragment.getWeatherPagerAdapter().getCount());
        // The new page is appended at index 1 and selected, and its adcode 330100 is kept in the
        // city store.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.weatherViewPager)).getCurrentItem());
        assertEquals("杭州", text(main.weatherFragment.requireView(), R.id.tvCity));
        assertEquals("杭州", MMKV.mmkvWithID("MMKV_WEATHER_CITY_LIST", MMKV.MULTI_PROCESS_MODE).decodeString("330100"));
        View added = page(main, 1);
        idleUntil(() -> text(added, R.id.tvCategory).length() > 0);
        assertEquals("330100", ((WeatherInfoFragment) main.weatherFragment.getWeatherPagerAdapter().getItem(1)).getMAdcode());
    }

    // Clearing the search text empties the list.
    @Test
    public void emptySearchTextClearsTheResults() {
        // The CSV is imported directly on the test thread, because no main screen runs in this
        // test.
        CityCsvReader.INSTANCE.run();
        SearchCityActivity search = open(SearchCityActivity.class, null);
        EditText field = search.findViewById(R.id.etSearch);
        field.setText("Guang");
        RecyclerView list = search.findViewById(R.id.recyclerViewCity);
        // The count is checked without idling, so the search must run straight from setText; this
        // text is expected to match two cities.
        assertEquals(2, list.getAdapter().getItemCount());
        search.findViewById(R.id.iv_clear).performClick();
        assertEquals("", field.getText().toString());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    // Tapping the AQI opens the air quality screen, filled from the air call.
    @Test
    public void tappingTheAqiOpensTheAirQualityDetail() {
        MainActivity main = weatherTab();
        page(main, 0).findViewById(R.id.tvCategory).performClick();
        AirQualityActivity air = openNext(main, AirQualityActivity.class);
        idleUntil(() -> ((TextView) air.findViewById(R.id.tvAqi)).length() > 0);
        assertEquals("62", text(air.getWindow().getDecorView(), R.id.tvAqi));
        assertEquals("良", text(air.getWindow().getDecorView(), R.id.tvAqiText));
        assertEquals("北京市  东城区", text(air.getWindow().getDecorView(), R.id.tvTitle));
        assertEquals(3, ((RecyclerView) air.findViewById(R.id.recyclerViewStation)).getAdapter().getItemCount());
    }

    // Before the page has its data the tap only asks for a refresh.
    @Test
    public void theAirQualityDetailNeedsLoadedWeather() {
        Context context = RuntimeEnvironment.getApplication();
        // Called with a null argument, the start method shows a refresh toast instead of starting
        // the screen, and the application's shadow confirms that nothing was started.
        AirQualityActivity.Companion.startActivity(context, "110000", null, "");
        assertEquals("请刷新天气", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // Tapping today opens the forecast days with the day's air quality.
    @Test
    public void tappingTodayOpensTheForecastDays() {
        MainActivity main = weatherTab();
        page(main, 0).findViewById(R.id.weatherToday).performClick();
        WeatherDaysActivity days = openNext(main, WeatherDaysActivity.class);
        ViewPager pager = days.findViewById(R.id.weatherViewPager);
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // Today is the first of the 7 forecast pages, at index 0, and its line combines the sky
        // text with the air quality number and label.
        View today = ((com.synolix.weather.sky.view.WeatherPagerAdapter) pager.getAdapter()).getItem(0).requireView();
        assertEquals("晴 | 62 良", text(today, R.id.tvWeather));
    }

    // Recreated (rotation, or a restore after the process was killed), the forecast days get their
    // pages back from the saved state, and the main screen its weather and news pages.
    @Test
    public void theForecastDaysAndTheWeatherTabSurviveTheirRecreation() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(main);
        idleUntil(() -> main.get().weatherFragment.getWeatherPagerAdapter().getCount() > 0
                && page(main.get(), 0).findViewById(R.id.weatherToday).isShown());
        page(main.get(), 0).findViewById(R.id.weatherToday).performClick();
        // The days activity is built from the intent the tap started, so recreation restores it
        // from the same extras plus its saved state.
        ActivityController<WeatherDaysActivity> days = Robolectric.buildActivity(WeatherDaysActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        opened.add(days);

        days.recreate();
        // After recreation, the page is found as the resumed fragment in the fragment manager, not
        // through the pager adapter.
        Fragment today = days.get().getSupportFragmentManager().getFragments().stream().filter(Fragment::isResumed).findFirst().get();
        assertEquals("晴 | 62 良", text(today.requireView(), R.id.tvWeather));

        main.recreate();
        // Recreation replaces the fragment's view; waiting for it keeps requireView from throwing.
        idleUntil(() -> main.get().weatherFragment.getView() != null);
        assertEquals("北京市  东城区", text(main.get().weatherFragment.requireView(), R.id.tvCity));
    }

    // Leaving within a second of scrolling the city page: the invite button's fade, posted for a
    // second later, does not reach the destroyed view.
    @Test
    public void leavingRightAfterAScrollDoesNotCrash() {
        // This controller is not added to opened, because the test itself destroys it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil(() -> main.get().weatherFragment.getWeatherPagerAdapter().getCount() > 0);
        main.get().weatherFragment.requireView().findViewById(R.id.rootScrollView).scrollTo(0, 200);
        main.pause().stop().destroy();
        // Two seconds of looper time let the fade posted one second after the scroll run; the test
        // passes as long as nothing throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    // A coin bubble shows the backend's coins; tapping it credits them and offers the double,
    // and a bubble that can't be doubled (the third) shows the plain coin dialog.
    @Test
    public void tappingACoinBubbleCreditsItsCoins() {
        MainActivity main = weatherTab();
        TextView bubble = main.weatherFragment.requireView().findViewById(R.id.coinLeftTop);
        // The wait ends once the bubble's tag is set, and only then is its text read as a coin
        // count.
        idleUntil(() -> bubble.getTag() != null);
        int coins = Integer.parseInt(bubble.getText().toString());
        int before = UserSession.points;

        bubble.performClick();
        idleUntil(() -> UserSession.points == before + coins);
        assertEquals(View.GONE, bubble.getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.doubleCoinButton).getVisibility());
        // Claimed coins count toward RandomCoinsLimiter. With coins already counted, 201 − coins
        // more brings the day's total to 201, for example 15 + 186, which must be reported as over
        // the limit.
        assertTrue(RandomCoinsLimiter.INSTANCE.exceedsDailyLimit(201 - coins));

        TextView plain = main.weatherFragment.requireView().findViewById(R.id.coinRightTop);
        int plainCoins = Integer.parseInt(plain.getText().toString());
        plain.performClick();
        idleUntil(() -> UserSession.points == before + coins + plainCoins);
        Dialog plainDialog = ShadowDialog.getLatestDialog();
        assertTrue(plainDialog instanceof CoinRewardDialog);
        assertEquals(View.GONE, plainDialog.findViewById(R.id.doubleCoinButton).getVisibility());
    }

    // Over the daily cap the bubble asks for a video first, and claims after it.
    @Test
    public void overTheDailyCapTheBubbleClaimsOnlyAfterAVideo() {
        MainActivity main = weatherTab();
        TextView bubble = main.weatherFragment.requireView().findViewById(R.id.coinLeftTop);
        idleUntil(() -> bubble.getTag() != null);
        int coins = Integer.parseInt(bubble.getText().toString());
        // Adds 200 to the limiter's count for the day, so the next claim is over the cap.
        RandomCoinsLimiter.INSTANCE.addGotCoins(200);
        int before = UserSession.points;

        bubble.performClick();
        Dialog limit = ShadowDialog.getLatestDialog();
        assertTrue(limit.isShowing());
        assertEquals(View.VISIBLE, bubble.getVisibility());
        // Over the cap, nothing is credited and the bubble stays visible until the dialog is
        // confirmed.
        assertEquals(before, UserSession.points);

        limit.findViewById(R.id.confirmButton).performClick();
        idleUntil(() -> UserSession.points == before + coins);
        assertEquals(View.GONE, bubble.getVisibility());
    }

    // With ads on, the news channels get one tab and one feed page each, shown at the page's bottom.
    @Test
    public void theNewsFeedOpensWhenTheCityPageIsScrolledToTheBottom() {
        MainActivity main = weatherTab();
        View fragment = main.weatherFragment.requireView();
        RecyclerView tabs = fragment.findViewById(R.id.newsTypeRecyclerView);
        ViewPager feed = fragment.findViewById(R.id.newsViewPager);
        // The 34 channels give 34 tabs and 34 feed pages.
        assertEquals(34, tabs.getAdapter().getItemCount());
        assertEquals(34, feed.getAdapter().getCount());

        // A Location posted on EventBus serves as the scroll message: location_id carries
        // FLAG_SCROLL_Y, adm1 carries SCROLL_SHOW_NEWS, location_name holds the scroll value and
        // ad_code holds the page's adcode.
        Location bottom = new Location();
        bottom.location_id = WeatherFragment.FLAG_SCROLL_Y;
        bottom.location_name = "0";
        bottom.ad_code = "110000";
        bottom.adm1 = WeatherFragment.SCROLL_SHOW_NEWS;
        EventBus.getDefault().post(bottom);
        // Visibility is checked straight after posting, with no idling, so the subscriber must
        // have handled the event by the time post returns.
        assertEquals(View.VISIBLE, feed.getVisibility());
        assertEquals(View.VISIBLE, tabs.getVisibility());
    }

    // The located city's weather refreshes the ongoing notification.
    @Test
    public void theLocatedCityWeatherFillsTheOngoingNotification() {
        weatherTab();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 1000 is the ongoing weather notification. Its RemoteViews are applied into
        // a FrameLayout so that their texts can be read.
        Notification n = shadowOf(nm).getNotification(1000);
        assertNotNull(n);
        View shown = n.contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals("西南风2级  24℃", text(shown, R.id.tvTemperature));
        assertEquals("晴", text(shown, R.id.tvStepDesc));
    }

    // The start schedules a daily alarm at 20:00 for the declared receiver.
    @Test
    public void theStartSchedulesADailyAlarmAtEightPm() {
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Unlike peekNextScheduledAlarm, getNextScheduledAlarm also removes the alarm from the
        // shadow's list.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        // The trigger time is read through Calendar in the default time zone, so 20:00 is local
        // time.
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(20, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmNotificationReceiver.class.getName(), fired.getComponent().getClassName());
        // Exactly one receiver in the package must match the alarm's intent, so the broadcast has
        // a single place to go.
        assertEquals(1, RuntimeEnvironment.getApplication().getPackageManager().queryBroadcastReceivers(fired, 0).size());
    }
}
