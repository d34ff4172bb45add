/*
 * Holds only an error message, which is all it writes to and reads from a Parcel.
 */
package com.payumoney.sdkui.ui.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Plain stand-in for the PayUmoney flow's error result, written for this app: carries an error message.
 */
public class ResultModel implements Parcelable {

    private final String error;

    public ResultModel(String error) {
        this.error = error;
    }

    protected ResultModel(Parcel in) {
        error = in.readString();
    }

    public String getError() {
        return error;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(error);
    }

    public static final Creator<ResultModel> CREATOR = new Creator<ResultModel>() {
        @Override
        public ResultModel createFromParcel(Parcel in) {
            return new ResultModel(in);
        }

        @Override
        public ResultModel[] newArray(int size) {
            return new ResultModel[size];
        }
    };
}
