/*
 * Rebuilds a UserEntity from a parcel by reading an int result and three strings, then filling a
 * new entity through its setters; newArray supplies correctly typed arrays for the Parcelable
 * machinery.
 */
package com.nearme.aidl;

import android.os.Parcel;
import android.os.Parcelable;

class UserEntityCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return readUserEntity(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newUserEntityArray(size);
    }

    public UserEntity[] newUserEntityArray(int size) {
        return new UserEntity[size];
    }

    public UserEntity readUserEntity(Parcel parcel) {
        // Fields are read in a fixed order: result, message, username, token. A parcel written in
        // any other order would put values into the wrong fields.
        int result = parcel.readInt();
        String resultMsg = parcel.readString();
        String username = parcel.readString();
        String authToken = parcel.readString();

        UserEntity userEntity = new UserEntity();
        userEntity.setResult(result);
        userEntity.setResultMsg(resultMsg);
        userEntity.setUsername(username);
        userEntity.setAuthToken(authToken);
        return userEntity;
    }
}
