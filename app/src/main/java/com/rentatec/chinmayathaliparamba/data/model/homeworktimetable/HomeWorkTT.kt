package com.rentatec.chinmayathaliparamba.data.model.homeworktimetable

import android.os.Parcel
import android.os.Parcelable

/**
 * One homework timetable row (period and subject), passed to a day page in a Bundle.
 */
class HomeWorkTT(
    val period: String?,
    val subject: String?
) : Parcelable {
    /**
     * Reads period then subject, the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(period)
        parcel.writeString(subject)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HomeWorkTT> {
        override fun createFromParcel(parcel: Parcel): HomeWorkTT {
            return HomeWorkTT(parcel)
        }

        override fun newArray(size: Int): Array<HomeWorkTT?> {
            return arrayOfNulls(size)
        }
    }
}
