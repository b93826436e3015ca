package com.coloros.cloud.sdk.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Outcome of a request to the cloud app: an error code ("UNSUPPORTED" when the cloud app can't
 * answer it) and a message; both are null on success.
 */
public class CloudSdkResult implements Parcelable {
    public static final String ERROR_UNSUPPORTED = "UNSUPPORTED";

    public String errorCode;
    public String errorMsg;

    public CloudSdkResult(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    protected CloudSdkResult(Parcel in) {
        errorCode = in.readString();
        errorMsg = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(errorCode);
        dest.writeString(errorMsg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CloudSdkResult> CREATOR = new Creator<CloudSdkResult>() {
        @Override
        public CloudSdkResult createFromParcel(Parcel in) {
            return new CloudSdkResult(in);
        }

        @Override
        public CloudSdkResult[] newArray(int size) {
            return new CloudSdkResult[size];
        }
    };
}
