package com.synolix.weather.sky

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One forecast day; every field stays a String as received (fxDate yyyy-MM-dd, sunrise and sunset
 * HH:mm). Parcelable so that the forecast screen gets the days through its intent.
 */
@Parcelize
data class Dayweather(
    val fxDate: String,
    val sunrise: String,
    val sunset: String,
    val tempMax: String,
    val tempMin: String,
    val iconDay: String,
    val textDay: String,
    val iconNight: String,
    val textNight: String,
    val windDirDay: String,
    val windScaleDay: String,
    val humidity: String,
    val vis: String,
    val pressure: String
) : Parcelable
