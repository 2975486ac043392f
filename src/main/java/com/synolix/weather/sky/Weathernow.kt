/*
 * Holds one current-conditions observation as fifteen strings and lets it travel inside an Android
 * Parcel, for example as an intent extra. writeToParcel writes the fields in declaration order,
 * and CREATOR reads them back with positional readString calls. Because both sides work by
 * position, adding, removing or reordering a field means changing both in the same way.
 */
package com.synolix.weather.sky

import android.os.Parcel
import android.os.Parcelable

data class Weathernow(
    val cloud: String,
    val dew: String,
    val feelsLike: String,
    val humidity: String,
    val icon: String,
    val obsTime: String,
    val precip: String,
    val pressure: String,
    val temp: String,
    val text: String,
    val vis: String,
    val wind360: String,
    val windDir: String,
    val windScale: String,
    val windSpeed: String
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Weathernow> {
        /**
         * Each readString result is asserted non-null, so a parcel that carries a null in any
         * field makes creation throw instead of returning an object.
         */
        override fun createFromParcel(parcel: Parcel): Weathernow {
            return Weathernow(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Weathernow?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Zero means the parcel holds no file descriptors, since every field is a plain string.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cloud)
        parcel.writeString(dew)
        parcel.writeString(feelsLike)
        parcel.writeString(humidity)
        parcel.writeString(icon)
        parcel.writeString(obsTime)
        parcel.writeString(precip)
        parcel.writeString(pressure)
        parcel.writeString(temp)
        parcel.writeString(text)
        parcel.writeString(vis)
        parcel.writeString(wind360)
        parcel.writeString(windDir)
        parcel.writeString(windScale)
        parcel.writeString(windSpeed)
    }
}
