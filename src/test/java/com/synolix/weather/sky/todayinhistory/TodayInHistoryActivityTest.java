/*
 * Checks the today-in-history screen against the backend's list for a day. expected() asks the
 * backend directly, and titles() reduces a list to one "year title" line per event so both sides
 * compare in order. The test first checks today's date label and events. It then picks another day
 * in the date dialog and waits for the list and label to follow.
 */
package com.synolix.weather.sky.todayinhistory;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import app.network.api.BackendTest;

import com.google.gson.Gson;
import com.synolix.weather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TodayInHistoryActivityTest extends BackendTest {

    /** The backend's own answer for a day, asked for directly. */
    private List<TodayHistory> expected(int year, int month, int day) throws Exception {
        // Month and day are sent without zero padding, for example 2020-7-1 for the first of July
        // 2020.
        try (InputStream in = new URL("http://127.0.0.1:" + server.port()
                + "/app/makemoneytodayhistory/list?today=" + year + "-" + month + "-" + day).openStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The data field is parsed on its own into a TodayHistory array, dropping the envelope
            // around it.
            return Arrays.asList(new Gson().fromJson(new Gson().fromJson(body, com.google.gson.JsonObject.class)
                    .get("data"), TodayHistory[].class));
        }
    }

    private static String titles(List<TodayHistory> list) {
        StringBuilder b = new StringBuilder();
        // Each event becomes one line such as "1969 title", so the comparison covers each event's
        // year, its title and the order of the list.
        for (TodayHistory h : list) b.append(h.getYear()).append(' ').append(h.getTitle()).append('\n');
        return b.toString();
    }

    // Today's events, then those of a day picked in the date dialog.
    @Test
    public void showsTodaysEventsAndThoseOfAPickedDay() throws Exception {
        LocalDate today = LocalDate.now();
        TodayInHistoryActivity activity = Robolectric.buildActivity(TodayInHistoryActivity.class).setup().get();
        TodayinhistoryAdapter adapter = activity.todayinhistoryAdapter;
        // The list loads asynchronously, so the test waits until it holds more than one event.
        idleUntil(() -> adapter.getItemCount() > 1);

        TextView date = activity.findViewById(R.id.tvDate);
        assertEquals(today.getMonthValue() + "月" + today.getDayOfMonth() + "日", date.getText().toString());
        assertEquals(titles(expected(today.getYear(), today.getMonthValue(), today.getDayOfMonth())), titles(adapter.data));

        date.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // If today is in January the picked month is July, otherwise it is January, so the picked
        // day is never today's month and day.
        int month = today.getMonthValue() == 1 ? 7 : 1; // another day, half a year or more away
        // updateDate takes a zero-based month, hence month - 1 for the same date that expected()
        // is asked for.
        picker.updateDate(2020, month - 1, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String want = titles(expected(2020, month, 1));
        // The list changes only after the new request returns, so it is polled until it matches
        // the backend's answer for that day.
        idleUntil(() -> titles(adapter.data).equals(want));
        assertEquals(month + "月1日", date.getText().toString());
    }
}
