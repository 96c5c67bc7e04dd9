/*
 * Rebuilds UserSetConfig objects from a Parcel through its Parcel constructor, and creates arrays
 * of it for Android.
 */
package com.alnevio.u51.data.model.ebank;

import android.os.Parcel;
import android.os.Parcelable;

final class UserSetConfigCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel in) {
        return new UserSetConfig(in);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new UserSetConfig[size];
    }
}
