/*
 * Holds one recipe record and flattens it into an Android Parcel so it can travel as an Intent
 * extra. writeToParcel writes the plain strings, then each list as a count followed by its
 * entries, and CREATOR.createFromParcel reads the same sequence back in the same order to rebuild
 * the object. The two sides must stay in lockstep: adding, removing or reordering a write without
 * the matching read shifts every later value.
 */
package com.synolix.weather.sky.foodmenu

import android.os.Parcel
import android.os.Parcelable

data class Food(
        val cpName: String,
        val ct: String,
        val des: String,
        val id: String,
        val largeImg: String,
        val smallImg: String,
        val steps: List<Step>,
        val tip: String,
        val type: String,
        val type_v1: String,
        val type_v2: String,
        val type_v3: String,
        val yl: List<FoodMaterial>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cpName)
        parcel.writeString(ct)
        parcel.writeString(des)
        parcel.writeString(id)
        parcel.writeString(largeImg)
        parcel.writeString(smallImg)
        // The size prefix tells the reader how many records follow; for 3 steps this writes 3,
        // then three step records.
        parcel.writeInt(steps.size)
        steps.forEach { step ->
            step.writeToParcel(parcel, 0)
        }
        parcel.writeString(tip)
        parcel.writeString(type)
        parcel.writeString(type_v1)
        parcel.writeString(type_v2)
        parcel.writeString(type_v3)
        parcel.writeInt(yl.size)
        yl.forEach { y ->
            y.writeToParcel(parcel, 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<Food> {
        override fun createFromParcel(parcel: Parcel): Food {
            // The !! throws if a string slot reads back as null, so a malformed parcel fails here
            // instead of producing a Food with missing text.
            val cpName = parcel.readString()!!
            val ct = parcel.readString()!!
            val des = parcel.readString()!!
            val id = parcel.readString()!!
            val largeImg = parcel.readString()!!
            val smallImg = parcel.readString()!!
            val stepsSIze = parcel.readInt()
            val steps = ArrayList<Step>(stepsSIze)
            repeat(stepsSIze) {
                // Each step is read as two strings then an int, so Step.writeToParcel must write
                // exactly those values in that order or every field after the steps is misread.
                steps.add(Step(parcel.readString()!!, parcel.readString()!!, parcel.readInt()))
            }
            val tip = parcel.readString()!!
            val type = parcel.readString()!!
            val type_v1 = parcel.readString()!!
            val type_v2 = parcel.readString()!!
            val type_v3 = parcel.readString()!!
            val materialSize = parcel.readInt()
            val materials = ArrayList<FoodMaterial>(materialSize)
            repeat(materialSize) {
                // Each material is read as two strings, which must match what
                // FoodMaterial.writeToParcel writes.
                materials.add(FoodMaterial(parcel.readString()!!, parcel.readString()!!))
            }
            return Food(
                    cpName, ct, des, id, largeImg, smallImg, steps, tip, type, type_v1, type_v2, type_v3, materials
            )
        }

        override fun newArray(size: Int): Array<Food?> {
            return arrayOfNulls(size)
        }
    }
}
