package com.alnevio.u51.activities.account.adapter;

import com.alnevio.u51.data.model.alipay.AlipayBillLineInfo;
import com.alnevio.u51.data.model.debit.DebitBillLineInfo;

/**
 * One row of the account list that is not a credit card: an Alipay account (types 0 and 1) or a
 * debit card (type 2).
 */
public final class AccountEntry {
    private final int type;
    private final AlipayBillLineInfo bankAccount;
    private final DebitBillLineInfo creditCard;
    private final int bankCode;

    public AccountEntry(int type, AlipayBillLineInfo bankAccount, DebitBillLineInfo creditCard, int bankCode) {
        this.type = type;
        this.bankAccount = bankAccount;
        this.creditCard = creditCard;
        this.bankCode = bankCode;
    }

    public final int getType() {
        return type;
    }

    public final AlipayBillLineInfo getBankAccount() {
        return bankAccount;
    }

    public final DebitBillLineInfo getCreditCard() {
        return creditCard;
    }

    public final int getBankCode() {
        return bankCode;
    }
}
