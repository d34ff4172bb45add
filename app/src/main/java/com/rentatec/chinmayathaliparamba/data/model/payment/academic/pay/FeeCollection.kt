/*
 * Pairs a fee id with an amount and makes the pair Parcelable so it can travel inside a Bundle or
 * Intent.
 */
package com.rentatec.chinmayathaliparamba.data.model.payment.academic.pay

import android.os.Parcel
import android.os.Parcelable

class FeeCollection (
        val id: String?,
        val amount: String?
): Parcelable {
        /**
         * Reads both strings in the same order writeToParcel writes them, so swapping either order
         * would put the amount into id.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(id)
                parcel.writeString(amount)
        }

        override fun describeContents(): Int {
                return 0
        }

        /**
         * The Android framework needs this object to be named CREATOR to rebuild instances from a
         * Parcel.
         */
        companion object CREATOR : Parcelable.Creator<FeeCollection> {
                override fun createFromParcel(parcel: Parcel): FeeCollection {
                        return FeeCollection(parcel)
                }

                override fun newArray(size: Int): Array<FeeCollection?> {
                        return arrayOfNulls(size)
                }
        }

}
