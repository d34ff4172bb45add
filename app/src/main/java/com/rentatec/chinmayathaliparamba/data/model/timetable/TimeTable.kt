/*
 * Carries one timetable period inside a Bundle through Android's Parcelable contract.
 * writeToParcel writes the four nullable strings in a fixed order, and CREATOR rebuilds the object
 * with the Parcel constructor, which reads them back in that same order.
 */
package com.rentatec.chinmayathaliparamba.data.model.timetable

import android.os.Parcel
import android.os.Parcelable

/**
 * One timetable period, passed to a day page in a Bundle.
 */
class TimeTable(
    val period: String?,
    val subject: String?,
    val teacher: String?,
    val timeperiod: String?
) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(period)
        parcel.writeString(subject)
        parcel.writeString(teacher)
        parcel.writeString(timeperiod)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any added or reordered field must change in both writeToParcel and the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<TimeTable> {
        override fun createFromParcel(parcel: Parcel): TimeTable {
            return TimeTable(parcel)
        }

        override fun newArray(size: Int): Array<TimeTable?> {
            return arrayOfNulls(size)
        }
    }
}
