/*
 * Carries a user's bank cards and bank accounts between Android components as two typed lists in a
 * Parcel, with cards first and accounts second on both write and read.
 */
package com.alnevio.u51.data.model.ebank;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class UserBankCustomConfig implements Parcelable {
    /**
     * cards
     */
    private List cards = new ArrayList();

    /**
     * accounts
     */
    private List accounts = new ArrayList();

    public static final Creator CREATOR = new UserBankCustomConfigCreator();

    /**
     * constructor
     */
    public UserBankCustomConfig() {
    }

    /**
     * @param in Parcel
     */
    public UserBankCustomConfig(Parcel in) {
        // readTypedList fills the list it is given, so the Parcel constructor relies on the field
        // initializers having already created both lists; the element CREATORs rebuild each entry.
        in.readTypedList(this.cards, BankCardConfig.CREATOR);
        in.readTypedList(this.accounts, BankAccountConfig.CREATOR);
    }

    public final List getCards() {
        return cards;
    }

    public final void setAccounts(List accounts) {
        this.accounts = accounts;
    }

    public final List getAccounts() {
        return accounts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.cards);
        dest.writeTypedList(this.accounts);
    }
}
