/*
 * Shows one day's air quality from an Airday: a weekday or 今天 label, a month/day date, the aqi
 * value, the category's first character, and a cover colored by aqi; setData fills it all.
 */
package com.synolix.weather.sky.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ads.DateFormatUtils
import com.synolix.weather.R
import com.synolix.weather.sky.Airday
import com.synolix.weather.sky.WeatherIconUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 今日、未来 空气质量View
 */
class DayAirnView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    var layoutInflater : LayoutInflater

    /**
     * Today's date is formatted with this pattern and compared with fxDate as plain strings, so
     * only an exact yyyy-MM-dd match counts as today.
     */
    val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    /**
     * Splits on '-' and joins the second and third parts, so yyyy-MM-dd becomes MM/dd; null gives
     * null, and the input needs at least three parts.
     */
    private fun changeDateShow(date: String?): String? {
        date?.let {
            val splits: Array<String> = it.split("-".toRegex()).toTypedArray()
            val monthFormat = splits[1]
            val dayFormat = splits[2]
            return "${monthFormat}/${dayFormat}"
        }
        return null
    }

    init {
        layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(R.layout.layout_day_airn_item, this)
    }

    fun setData(airDaily: Airday) {
        val tvWeek: TextView = findViewById(R.id.tvWeekDay)
        tvWeek.text = if (format.format(Date()) == airDaily.fxDate) {
            "今天"
        } else {
            DateFormatUtils.INSTANCE.getWeekDay(airDaily.fxDate)
        }

        val tvDate: TextView = findViewById(R.id.tvDate)
        tvDate.text = changeDateShow(airDaily.fxDate)

        val tvValue: TextView = findViewById(R.id.tvValue)
        tvValue.text = airDaily.aqi

        val tvText: TextView = findViewById(R.id.tvText)
        // Requires a non-null, non-empty category; only its first character is shown.
        tvText.text = airDaily.category!!.substring(0,1)

        val tvCover: TextView = findViewById(R.id.tvCover)

        tvCover.setBackgroundColor(WeatherIconUtils.INSTANCE.getColor(airDaily.aqi))

    }

}
