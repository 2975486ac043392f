/*
 * Hosts the tools and calendar fragments in a bare BaseActivity and checks what they show and what
 * they start. The tools test first fetches today's history list from the backend itself over HTTP
 * to learn the expected line. It then waits for the fragment to show the same year and title, and
 * checks that its two buttons start the recipe and history activities. The calendar test checks
 * that the WebView's first URL starts with the session token as its auth parameter.
 */
package com.synolix.weather.sky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ads.UserSession;
import app.network.api.BackendTest;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.synolix.weather.BaseActivity;
import com.synolix.weather.R;
import com.synolix.weather.sky.foodmenu.FoodmenuActivity;
import com.synolix.weather.sky.todayinhistory.TodayInHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class ToolsAndCalendarTest extends BackendTest {

    /**
     * commitNow adds the fragment into the activity's content view synchronously, so the
     * fragment's view exists as soon as host returns.
     */
    private static ActivityController<BaseActivity> host(Fragment fragment) {
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        return controller;
    }

    // Today's first history line from the backend, and the two entries.
    @Test
    public void toolsTabShowsTodaysHistoryLineAndOpensRecipesAndHistory() throws Exception {
        LocalDate today = LocalDate.now();
        JsonObject first;
        // The request goes to the backend's port on the local machine. Month and day are appended
        // without zero padding, so the ninth of March is sent as year-3-9.
        try (InputStream in = new URL("http://127.0.0.1:" + server.port() + "/app/makemoneytodayhistory/list?today="
                + today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth()).openStream()) {
            JsonArray list = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class)
                    .getAsJsonArray("data");
            // Only the first entry is used; an empty list would make get(0) throw.
            first = list.get(0).getAsJsonObject();
        }
        // The expected line is the year, then 年, then the title, so year 1900 and title T give
        // "1900年T".
        String want = first.get("year").getAsString() + "年" + first.get("title").getAsString();

        ToolsFragment tools = new ToolsFragment();
        BaseActivity activity = host(tools).get();
        TextView line = tools.requireView().findViewById(R.id.tvHistory);
        idleUntil(() -> line.getText().toString().equals(want));
        // The wallpaper adapter is expected to hold a fixed 39 items.
        assertEquals(39, tools.wallpagerAdapter.getItemCount());

        tools.requireView().findViewById(R.id.btnFood).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so the second button's
        // intent is read on its own after its click.
        assertEquals(FoodmenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tools.requireView().findViewById(R.id.btnToday).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TodayInHistoryActivity.class.getName(), next.getComponent().getClassName());
    }

    // The calendar page is loaded with the session's token.
    @Test
    public void calendarTabLoadsThePageWithTheToken() {
        UserSession.INSTANCE.setToken("tok-calendar");
        CalendarFragment calendar = new CalendarFragment();
        host(calendar);
        WebView web = calendar.requireView().findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // Only the prefix is checked, so whatever query parameters follow the token may vary.
        assertTrue(url, url.startsWith("https://calendar.weather.example/#/calendar?auth=tok-calendar&"));
    }
}
