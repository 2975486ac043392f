/*
 * A constraint layout that inflates four text views and fills them with the humidity, wind,
 * visibility and pressure of one forecast day.
 */
package com.synolix.weather.sky.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.synolix.weather.R;
import com.synolix.weather.sky.Dayweather;

public final class WeatherDayInfoView extends ConstraintLayout {

    public WeatherDayInfoView(Context context) {
        this(context, null);
    }

    public WeatherDayInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherDayInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        layoutInflater = LayoutInflater.from(context);
        // Inflating into this makes the text views children, which setData then finds by id.
        layoutInflater.inflate(R.layout.item_weatherdayinfo,this);
    }

    /**
     * Each getter result is concatenated with a unit: % for humidity, 级 after wind direction and
     * scale, 公里 for visibility and hPa for pressure. The argument must not be null, because its
     * getters are called without a check.
     */
    public final void setData(Dayweather dayweather) {

        ((TextView) findViewById(R.id.tvHumidity)).setText(dayweather.getHumidity() + "%");
        ((TextView) findViewById(R.id.tvWind)).setText(dayweather.getWindDirDay() + dayweather.getWindScaleDay() + "级");
        ((TextView) findViewById(R.id.tvVis)).setText(dayweather.getVis() + "公里");
        ((TextView) findViewById(R.id.tvPressure)).setText(dayweather.getPressure() + "hPa");

    }

    public LayoutInflater layoutInflater;

    public final LayoutInflater getLayoutInflater() {
        return this.layoutInflater;
    }

    public final void setLayoutInflater(LayoutInflater layoutInflater) {

        this.layoutInflater = layoutInflater;
    }

}
