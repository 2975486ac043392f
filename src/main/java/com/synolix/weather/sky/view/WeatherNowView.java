/*
 * Shows a current-weather summary and an air-quality label that opens a detail screen when tapped.
 * The constructor inflates the layout and installs the tap listener. setWeather fills temperature,
 * condition, wind and humidity, and picks a background from the icon code. setCategory fills the
 * label and stores the area code and location name, and setAllergy stores one more value. The
 * listener reads all three fields only at tap time, so the latest values are sent, and any unset
 * field goes as null.
 */
package com.synolix.weather.sky.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads.StorageDirs;
import kotlin.jvm.internal.DefaultConstructorMarker;

import com.synolix.weather.R;
import com.synolix.weather.sky.AirQualityActivity;
import com.synolix.weather.sky.Airnow;
import com.synolix.weather.sky.WeatherIconUtils;
import com.synolix.weather.sky.Weathernow;

public final class WeatherNowView extends ConstraintLayout {
  public LayoutInflater layoutInflater;

  /**
   * Held only to be forwarded to the air-quality screen when the label is tapped.
   */
  public String adcode;

  public String mLocationName;

  public String allergy;

  public final LayoutInflater getLayoutInflater() {
    return this.layoutInflater;
  }

  public final void setAllergy(String allergy) {
    this.allergy = allergy;
  }

  public final void setCategory(Airnow airnow, String adcode, String locationName) {
    TextView tv = this.findViewById(R.id.tvCategory);
    // Category and AQI share one view, separated by a space.
    tv.setText(airnow.getCategory() + " " + airnow.getAqi());
    this.adcode = adcode;
    this.mLocationName = locationName;
  }

  public final void setLayoutInflater(LayoutInflater layoutInflater) {
    this.layoutInflater = layoutInflater;
  }

  public final void setWeather(Weathernow weathernow) {
    TextView tvTemp = this.findViewById(R.id.tvTemp);
    tvTemp.setTypeface(StorageDirs.getDinTypeface(this.getContext()));
    tvTemp = (TextView)this.findViewById(R.id.tvTemp);
    tvTemp.setText(weathernow.getTemp() + "°");
    TextView tv = this.findViewById(R.id.tvText);
    tv.setText(weathernow.getText());
    tv = (TextView)this.findViewById(R.id.tvWinDir);
    tv.setText(weathernow.getWindDir());
    tv = (TextView)this.findViewById(R.id.tvWindScale);
    tv.setText(" " + weathernow.getWindScale() + "级");
    tv = (TextView)this.findViewById(R.id.tvHumidity);
    tv.setText(weathernow.getHumidity() + "%");
    ConstraintLayout root = this.findViewById(R.id.clRoot);
    // The card background is chosen by WeatherIconUtils from the icon code, so the whole card
    // changes with the condition.
    root.setBackgroundResource(WeatherIconUtils.INSTANCE.getWeatherNowViewBg(weathernow.getIcon()));
  }

  public WeatherNowView(final Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    LayoutInflater inflater = LayoutInflater.from(context);
    this.layoutInflater = inflater;
    this.layoutInflater.inflate(2131427788, this);
    TextView tvCategory = this.findViewById(R.id.tvCategory);
    // The fields are read inside onClick rather than captured here, so later setCategory and
    // setAllergy calls take effect without registering a new listener.
    tvCategory.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        AirQualityActivity.Companion.startActivity(context, WeatherNowView.this.adcode, WeatherNowView.this.mLocationName, WeatherNowView.this.allergy);
      }
    });
  }

  public WeatherNowView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
    this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
  }

  public WeatherNowView(Context context, AttributeSet attrs) {
    this(context, attrs, 0, 4, (DefaultConstructorMarker)null);
  }

  public WeatherNowView(Context context) {
    this(context, (AttributeSet)null, 0, 6, (DefaultConstructorMarker)null);
  }
}
