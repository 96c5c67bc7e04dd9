/*
 * Builds BankCardConfig objects from a Parcel by calling its Parcel constructor, and creates
 * BankCardConfig arrays of the requested size.
 */
package com.alnevio.u51.data.model.ebank;

import android.os.Parcel;
import android.os.Parcelable;

final class BankCardConfigCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel in) {
        return new BankCardConfig(in);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new BankCardConfig[size];
    }
}
