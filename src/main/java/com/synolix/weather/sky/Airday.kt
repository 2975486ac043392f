package com.synolix.weather.sky

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Air quality forecast for one day (fxDate yyyy-MM-dd). Parcelable so that the forecast screen
 * gets the list through its intent.
 */
@Parcelize
data class Airday(
    val fxDate: String,
    val aqi: String,
    val category: String
) : Parcelable
