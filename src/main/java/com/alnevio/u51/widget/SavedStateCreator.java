/*
 * Creates the tab strip's saved state from a Parcel, and arrays of it, for use when Android
 * restores view state.
 */
package com.alnevio.u51.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
    SavedStateCreator() {
    }

    public final Object createFromParcel(Parcel in) {
        return new PagerSlidingTabStrip.SavedState(in);
    }

    public final Object[] newArray(int size) {
        return new PagerSlidingTabStrip.SavedState[size];
    }
}
