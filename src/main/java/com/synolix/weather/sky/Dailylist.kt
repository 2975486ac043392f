package com.synolix.weather.sky

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Answer of daysweather: the forecast days from today on, in date order.
 */
@Parcelize
data class Dailylist(val dailylist: List<Dayweather>) : Parcelable
