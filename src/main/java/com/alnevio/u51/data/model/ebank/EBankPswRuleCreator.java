/*
 * Android Parcelable creator that rebuilds an EBankPswRule through its Parcel constructor and
 * makes null-filled EBankPswRule arrays of a requested size.
 */
package com.alnevio.u51.data.model.ebank;

import android.os.Parcel;
import android.os.Parcelable;

final class EBankPswRuleCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new EBankPswRule(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new EBankPswRule[size];
    }
}
