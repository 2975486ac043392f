/*
 * Carries the nested today entry of a Morncheckmatch and writes its five fields to a Parcel in a
 * fixed order. The parcel constructor reads them back in that same order. CREATOR rebuilds
 * instances, including when Morncheckmatch reads one inline.
 */
package com.synolix.weather.sky.morncheckmatch

import android.os.Parcel
import android.os.Parcelable

data class Todaypage(
    val checkcountdown: Int,
    val checkstatus: String?,
    val enrolstatus: String?,
    val id: Int,
    val period: String
): Parcelable {
    /**
     * period is non-null, so writeToParcel always writes a real string. The !! on the last read
     * therefore holds for parcels that writeToParcel produced.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(checkcountdown)
        parcel.writeString(checkstatus)
        parcel.writeString(enrolstatus)
        parcel.writeInt(id)
        parcel.writeString(period)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Todaypage> {
        override fun createFromParcel(parcel: Parcel): Todaypage {
            return Todaypage(parcel)
        }

        override fun newArray(size: Int): Array<Todaypage?> {
            return arrayOfNulls(size)
        }
    }
}
