/*
 * Builds the guess-the-weather page activity after putting a known token into UserSession. It then
 * checks that the first URL the WebView loads carries that token as its auth parameter.
 */
package com.synolix.weather.sky;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import app.ads.UserSession;

import com.synolix.weather.R;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The guess-the-weather page opens with the user's token. */
@RunWith(RobolectricTestRunner.class)
public class GuessWeatherWebviewActivityTest {

    @Test
    public void thePageOpensWithTheUsersToken() {
        // MMKV is initialised and the token set before the activity is built, because the URL is
        // loaded during setup.
        MMKV.initialize(RuntimeEnvironment.getApplication());
        UserSession.INSTANCE.setToken("weather-token");
        WebView page = Robolectric.buildActivity(GuessWeatherWebviewActivity.class).setup().get().findViewById(R.id.activityWebview);
        // The whole URL is compared, so any added or reordered query parameter fails the test.
        assertEquals("https://h5.example/#/guessweather?auth=weather-token&appidentify=YOUR_APP_ID", shadowOf(page).getLastLoadedUrl());
    }
}
