/*
 * Shows current weather details. The constructor inflates a layout into this ConstraintLayout, and
 * setData writes values from a Weathernow, plus a separate UV-index string, into that layout's
 * text views.
 */
package com.synolix.weather.sky.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.synolix.weather.R;
import com.synolix.weather.sky.Weathernow;

public final class WeatherInfoView extends ConstraintLayout {
  public LayoutInflater layoutInflater;

  public final LayoutInflater getLayoutInflater() {
    return this.layoutInflater;
  }

  /**
   * Views are looked up on each call, so this depends on the constructor's inflate. Each value
   * gets its unit appended, e.g. humidity 65 becomes "65%", while uvindex is shown unchanged.
   */
  public final void setData(Weathernow weathernow, String uvindex) {
    TextView tv = this.findViewById(R.id.tvTemp);
    tv.setText(weathernow.getFeelsLike() + "°");
    tv = (TextView)this.findViewById(R.id.tvHumidity);
    tv.setText(weathernow.getHumidity() + "%");
    tv = (TextView)this.findViewById(R.id.tvWind);
    tv.setText(weathernow.getWindDir() + weathernow.getWindScale() + "级");
    tv = (TextView)this.findViewById(R.id.tvVis);
    tv.setText(weathernow.getVis() + "公里");
    tv = (TextView)this.findViewById(R.id.tvPressure);
    tv.setText(weathernow.getPressure() + "hPa");
    tv = (TextView)this.findViewById(R.id.tvSvindex);
    tv.setText(uvindex);
  }

  public final void setLayoutInflater(LayoutInflater layoutInflater) {
    this.layoutInflater = layoutInflater;
  }

  public WeatherInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    LayoutInflater inflater = LayoutInflater.from(context);
    this.layoutInflater = inflater;
    // Passing this as root attaches the inflated views to this layout, which is what lets
    // findViewById locate them later.
    this.layoutInflater.inflate(2131427787, this);
  }

  public WeatherInfoView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
    // Bit 2 of mask nulls attrs and bit 4 zeroes defStyleAttr.
    this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
  }

  public WeatherInfoView(Context context, AttributeSet attrs) {
    this(context, attrs, 0, 4, (DefaultConstructorMarker)null);
  }

  public WeatherInfoView(Context context) {
    this(context, (AttributeSet)null, 0, 6, (DefaultConstructorMarker)null);
  }
}
