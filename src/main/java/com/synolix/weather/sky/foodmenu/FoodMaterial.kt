/*
 * Parcelable name-and-unit pair, so an ingredient can travel in a Bundle or Intent.
 */
package com.synolix.weather.sky.foodmenu

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FoodMaterial(val ylName: String, val ylUnit: String) : Parcelable
