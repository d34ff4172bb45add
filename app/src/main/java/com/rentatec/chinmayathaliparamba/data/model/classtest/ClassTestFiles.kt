package com.rentatec.chinmayathaliparamba.data.model.classtest

import android.os.Parcel
import android.os.Parcelable

/**
 * One question file of a class test (URL path and document name), passed between screens in a Bundle.
 */
class ClassTestFiles(val path: String?, val doc: String?) : Parcelable {
    /**
     * Reads path then doc, the order writeToParcel writes them.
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

    companion object CREATOR : Parcelable.Creator<ClassTestFiles> {
        override fun createFromParcel(parcel: Parcel): ClassTestFiles {
            return ClassTestFiles(parcel)
        }

        override fun newArray(size: Int): Array<ClassTestFiles?> {
            return arrayOfNulls(size)
        }
    }
}
