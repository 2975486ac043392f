/*
 * A parcelable step holding its text, an image URL and an order number.
 */
package com.synolix.weather.sky.foodmenu

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Step(
    val content: String,
    val imgUrl: String,
    val orderNum: Int
) : Parcelable
