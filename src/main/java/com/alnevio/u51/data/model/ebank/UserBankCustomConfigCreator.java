/*
 * Android Parcelable creator that rebuilds a UserBankCustomConfig through its Parcel constructor
 * and makes null-filled UserBankCustomConfig arrays of a requested size.
 */
package com.alnevio.u51.data.model.ebank;

import android.os.Parcel;
import android.os.Parcelable;

final class UserBankCustomConfigCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new UserBankCustomConfig(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new UserBankCustomConfig[size];
    }
}
