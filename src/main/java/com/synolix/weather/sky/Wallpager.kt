/*
 * Parcelable image URL entry whose mutable praise flag defaults to false.
 */
package com.synolix.weather.sky

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Wallpager(val url: String, var praise: Boolean = false) : Parcelable
