/*
 * Shows the current weather of one city from values passed in the launch intent. startActivity
 * packs a parcelable Weathernow and six strings into a bundle. onCreate reads them back under the
 * same keys and fills the title, temperature, sky text, dressing advice, info view and sunrise and
 * sunset labels. Nothing is fetched here, so the screen shows only what the caller passed.
 */
package com.synolix.weather.sky

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.gyf.barlibrary.ImmersionBar
import com.synolix.weather.BaseActivity
import com.synolix.weather.R
import com.synolix.weather.common.SingleTopIntent
import com.synolix.weather.sky.view.SunrisesetView
import com.synolix.weather.sky.view.WeatherInfoView

/**
 * Current conditions in detail for one city: temperature and sky, the readings of the
 * Weathernow with the UV index, the dressing advice and the sunrise-sunset arc.
 */
class WeatherNowActivity : BaseActivity(), View.OnClickListener {

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnCancel -> finish()
        }
    }

    override fun setStatusBarColor() {
        ImmersionBar.with(this).init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_weather_now)
        findViewById<View>(R.id.btnCancel).setOnClickListener(this)
        // Without the Weathernow extra onCreate returns early; the layout stays unfilled, but the
        // cancel button still works.
        val weathernow = intent.getParcelableExtra<Weathernow>(WEATHER_NOW) ?: return
        findViewById<TextView>(R.id.tvTitle).text = intent.getStringExtra(LOCATION_NAME)
        // The temperature gets a degree sign, e.g. temp 23 shows as 23°.
        findViewById<TextView>(R.id.tvTemp).text = "${weathernow.temp}°"
        findViewById<TextView>(R.id.tvText).text = weathernow.text
        findViewById<TextView>(R.id.tvDress).text = intent.getStringExtra(DRESS)
        // A missing UV index is passed on as an empty string.
        findViewById<WeatherInfoView>(R.id.weatherInfoView).setData(weathernow, intent.getStringExtra(UV_INDEX) ?: "")
        val sunrise = intent.getStringExtra(SUNRISE) ?: ""
        val sunset = intent.getStringExtra(SUNSET) ?: ""
        findViewById<TextView>(R.id.tv_sunrise).text = sunrise
        findViewById<TextView>(R.id.tv_sunset).text = sunset
        // The arc needs both times; they stay empty until the daily forecast has arrived.
        if (sunrise.isNotEmpty() && sunset.isNotEmpty()) {
            findViewById<SunrisesetView>(R.id.sunrisesetView).setData(sunrise, sunset)
        }
    }

    companion object {
        const val WEATHER_NOW = "weathernow"
        const val LOCATION_NAME = "location_name"
        const val DRESS = "dress"
        const val UV_INDEX = "uv_index"
        const val SUNRISE = "sunrise"
        const val SUNSET = "sunset"

        /**
         * Every value must be supplied. Empty sunrise and sunset strings are allowed, and onCreate
         * then skips the arc.
         */
        fun startActivity(
            context: Context, weathernow: Weathernow, locationName: String,
            dress: String, uvIndex: String, sunrise: String, sunset: String
        ) {
            val intent = SingleTopIntent(context, WeatherNowActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable(WEATHER_NOW, weathernow)
            bundle.putString(LOCATION_NAME, locationName)
            bundle.putString(DRESS, dress)
            bundle.putString(UV_INDEX, uvIndex)
            bundle.putString(SUNRISE, sunrise)
            bundle.putString(SUNSET, sunset)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
