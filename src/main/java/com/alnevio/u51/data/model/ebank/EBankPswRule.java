package com.alnevio.u51.data.model.ebank;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable that EBankPswRuleCreator rebuilds. No caller reads a field of it, so it carries none.
 */
public class EBankPswRule implements Parcelable {

    public static final Creator CREATOR = new EBankPswRuleCreator();

    public EBankPswRule(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
