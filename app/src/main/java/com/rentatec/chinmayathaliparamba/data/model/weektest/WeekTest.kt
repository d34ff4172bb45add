/*
 * Carries one weekly test slot (nullable day, period and subject) as a Parcelable, so Android can
 * pass it between components.
 */
package com.rentatec.chinmayathaliparamba.data.model.weektest

import android.os.Parcel
import android.os.Parcelable

class WeekTest(val day: String?,
               val period: String?,
               val subject: String?)
    : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them; changing either side alone would
     * swap values.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(day)
        parcel.writeString(period)
        parcel.writeString(subject)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this object by the name CREATOR to rebuild a WeekTest from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<WeekTest> {
        override fun createFromParcel(parcel: Parcel): WeekTest {
            return WeekTest(parcel)
        }

        override fun newArray(size: Int): Array<WeekTest?> {
            return arrayOfNulls(size)
        }
    }
}
