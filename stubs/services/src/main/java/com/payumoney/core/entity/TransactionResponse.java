/*
 * Holds only the reply string, and that string is all that crosses a Parcel.
 */
package com.payumoney.core.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Plain stand-in for the PayUmoney transaction result, written for this app: carries the gateway's JSON
 * reply as a string.
 */
public class TransactionResponse implements Parcelable {

    private final String payuResponse;

    public TransactionResponse(String payuResponse) {
        this.payuResponse = payuResponse;
    }

    protected TransactionResponse(Parcel in) {
        payuResponse = in.readString();
    }

    public String getPayuResponse() {
        return payuResponse;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(payuResponse);
    }

    public static final Creator<TransactionResponse> CREATOR = new Creator<TransactionResponse>() {
        @Override
        public TransactionResponse createFromParcel(Parcel in) {
            return new TransactionResponse(in);
        }

        @Override
        public TransactionResponse[] newArray(int size) {
            return new TransactionResponse[size];
        }
    };
}
