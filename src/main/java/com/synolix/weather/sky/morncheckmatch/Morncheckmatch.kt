/*
 * Holds one match entry and flattens it into an Android Parcel so it can be passed between
 * components. The secondary constructor reads the fields back in exactly the order writeToParcel
 * writes them. The nested Todaypage's fields are written and read inline, between status and
 * totalprize. The CREATOR companion lets the framework rebuild single instances and allocate
 * arrays of them.
 */
package com.synolix.weather.sky.morncheckmatch

import android.os.Parcel
import android.os.Parcelable

data class Morncheckmatch(
    val checkcountdown: Int,
    val checkdatetime: String?,
    val checknum: Int,
    val enrolcountdown: Int,
    val enrolnum: Int,
    val enrolstatus: String?,
    val id: Int,
    val period: String?,
    val rewards: String?,
    val settstatus: String?,
    val status: String?,
    val todaypage: Todaypage,
    val totalprize: Int
) : Parcelable {
    /**
     * Reads must mirror writeToParcel field for field. Swapping two reads of the same type would
     * not fail, but would silently put values into the wrong properties.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        // Todaypage is stored inline, without a class name header
        Todaypage.CREATOR.createFromParcel(parcel),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(checkcountdown)
        parcel.writeString(checkdatetime)
        parcel.writeInt(checknum)
        parcel.writeInt(enrolcountdown)
        parcel.writeInt(enrolnum)
        parcel.writeString(enrolstatus)
        parcel.writeInt(id)
        parcel.writeString(period)
        parcel.writeString(rewards)
        parcel.writeString(settstatus)
        parcel.writeString(status)
        // Writes Todaypage's five fields straight into this parcel.
        // Todaypage.CREATOR.createFromParcel in the constructor reads them back at the same
        // position.
        todaypage.writeToParcel(parcel, 0)
        parcel.writeInt(totalprize)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Morncheckmatch> {
        override fun createFromParcel(parcel: Parcel): Morncheckmatch {
            return Morncheckmatch(parcel)
        }

        override fun newArray(size: Int): Array<Morncheckmatch?> {
            return arrayOfNulls(size)
        }
    }
}
