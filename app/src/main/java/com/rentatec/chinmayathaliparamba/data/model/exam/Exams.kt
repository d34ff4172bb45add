package com.rentatec.chinmayathaliparamba.data.model.exam

import android.os.Parcel
import android.os.Parcelable

/**
 * One exam of a schedule, passed to the subjects page in a Bundle.
 */
class Exams(
    val subject: String?,
    val date: String?,
    val time: String?,
    val details: String?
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
        parcel.writeString(subject)
        parcel.writeString(date)
        parcel.writeString(time)
        parcel.writeString(details)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Exams> {
        override fun createFromParcel(parcel: Parcel): Exams {
            return Exams(parcel)
        }

        override fun newArray(size: Int): Array<Exams?> {
            return arrayOfNulls(size)
        }
    }
}
