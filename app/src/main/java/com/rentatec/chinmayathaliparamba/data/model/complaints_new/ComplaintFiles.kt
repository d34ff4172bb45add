/*
 * Lets one complaint file entry, a nullable path and doc pair, travel through Android Parcels.
 */
package com.rentatec.chinmayathaliparamba.data.model.complaints_new

import android.os.Parcel
import android.os.Parcelable

class ComplaintFiles(val path: String?, val doc: String?) : Parcelable {
    /**
     * Reads the two strings in the same order writeToParcel writes them, so swapping either side
     * would mix up path and doc.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeString(doc)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the platform finds it when unparcelling; newArray returns an array filled
     * with nulls.
     */
    companion object CREATOR : Parcelable.Creator<ComplaintFiles> {
        override fun createFromParcel(parcel: Parcel): ComplaintFiles {
            return ComplaintFiles(parcel)
        }

        override fun newArray(size: Int): Array<ComplaintFiles?> {
            return arrayOfNulls(size)
        }
    }
}
