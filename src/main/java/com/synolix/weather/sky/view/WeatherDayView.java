/*
 * A linear layout that shows one forecast day: the temperature range, the weather text, a day
 * label and an icon chosen by the current hour. setData reads every value from the Dayweather
 * bean, and a null bean leaves the views unchanged.
 */
package com.synolix.weather.sky.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synolix.weather.R;
import com.synolix.weather.sky.Dayweather;
import com.synolix.weather.sky.WeatherIconUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class WeatherDayView extends LinearLayout {

    public WeatherDayView(Context context) {
        this(context, null);
    }

    public WeatherDayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherDayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.item_weather7_day,this);
    }

    public LayoutInflater layoutInflater;

    /**
     * This per-instance formatter only builds today's date string for the comparison in setData.
     */
    public final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public final SimpleDateFormat getFormat() {
        return this.format;
    }

    public final LayoutInflater getLayoutInflater() {
        return this.layoutInflater;
    }

    public final void setLayoutInflater(LayoutInflater layoutInflater) {

        this.layoutInflater = layoutInflater;
    }


    public final void setData(Dayweather dayweather) {
        // The weather text is the day text alone when it equals the night text; otherwise the two
        // are joined by 转. The icon uses the day code before 18:00 local time and the night code
        // from 18:00 on, so 17:59 shows the day icon.
        if (dayweather != null) {
            ((TextView) findViewById(R.id.tvTemp)).setText(dayweather.getTempMax() + "°/" + dayweather.getTempMin() + "°");
            // Today's date in yyyy-MM-dd form is compared as text with the bean's date. Any other
            // date, not only the next day, gets the 明天 label.
            boolean isToday = Intrinsics.areEqual(format.format(new Date()), dayweather.getFxDate());
            ((TextView) findViewById(R.id.tvText)).setText(Intrinsics.areEqual(dayweather.getTextDay(),dayweather.getTextNight())?dayweather.getTextDay():dayweather.getTextDay()+ "转" + dayweather.getTextNight());
            ((TextView) findViewById(R.id.tvDay)).setText(isToday?"今天":"明天");
            ((ImageView) findViewById(R.id.ivIcon)).setImageResource(WeatherIconUtils.INSTANCE.getIcon(Calendar.getInstance().
                    get(Calendar.HOUR_OF_DAY) < 18 ? dayweather.getIconDay() : dayweather.getIconNight()));
        }
    }

}
