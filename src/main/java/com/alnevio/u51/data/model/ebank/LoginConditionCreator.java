/*
 * Android Parcelable creator that rebuilds a LoginCondition through its Parcel constructor and
 * makes null-filled LoginCondition arrays of a requested size.
 */
package com.alnevio.u51.data.model.ebank;

import android.os.Parcel;
import android.os.Parcelable;

final class LoginConditionCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new LoginCondition(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new LoginCondition[size];
    }
}
