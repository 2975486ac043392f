/*
 * Turns dates into text: a "yyyy-MM-dd" string into a short Chinese weekday name, and epoch
 * milliseconds into a caller-given pattern or into hours and minutes. Each call builds its own
 * SimpleDateFormat, so no formatter is shared between threads.
 */
package app.ads;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Date helpers that use the device's default time zone and locale.
 */
public final class DateFormatUtils {

    public static final DateFormatUtils INSTANCE = new DateFormatUtils();

    @SuppressLint("SimpleDateFormat")
    @NotNull
    public final String getWeekDay(@NotNull String dateStr) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String[] weekDays = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar cal = Calendar.getInstance();
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range day such as the 32nd
            // rolls into the next month instead of throwing.
            Date date = dateFormat.parse(dateStr);
            Intrinsics.checkExpressionValueIsNotNull(cal, "cal");
            cal.setTime(date);
        } catch (ParseException e) {
            // No weekday rather than today's for a date that doesn't parse.
            return "";
        }
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so a Monday gives 2, index 1, and
        // the second name in weekDays.
        int index = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (index < 0) {
            index = 0;
        }
        return weekDays[index];
    }

    @NotNull
    public final String formatTime(long time, @NotNull String sdf) {
        Intrinsics.checkParameterIsNotNull(sdf, "sdf");
        Date date = new Date(time);
        // The pattern comes from the caller; an invalid one makes this constructor throw
        // IllegalArgumentException.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat(sdf);
        String result = format.format(date);
        Intrinsics.checkExpressionValueIsNotNull(result, "format.format(date)");
        return result;
    }

    @NotNull
    public final String formatHourMinute(long time) {
        Date date = new Date(time);
        // A 24-hour clock, so half past two in the afternoon gives "14:30".
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        String result = format.format(date);
        Intrinsics.checkExpressionValueIsNotNull(result, "format.format(date)");
        return result;
    }
}
