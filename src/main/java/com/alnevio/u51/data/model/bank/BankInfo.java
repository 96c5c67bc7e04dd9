/*
 * Holds one bank's name, code, phone number, URL and integer type as a plain serializable bean.
 * Each field is null or zero until its setter runs, and each getter returns the stored value
 * unchanged.
 */
package com.alnevio.u51.data.model.bank;

import java.io.Serializable;

public final class BankInfo implements Serializable
{
    private String bankName;

    private String bankCode;

    private String bankPhone;

    /**
     * An int with no range check: any value passed to setBankType is kept as given.
     */
    private int bankType;

    private String bankUrl;

    public final String getBankName()
    {
        return bankName;
    }

    public final void setBankType(int bankType)
    {
        this.bankType = bankType;
    }

    public final void setBankName(String bankName)
    {
        this.bankName = bankName;
    }

    public final String getBankCode()
    {
        return bankCode;
    }

    public final void setBankCode(String bankCode)
    {
        this.bankCode = bankCode;
    }

    public final String getBankPhone()
    {
        return bankPhone;
    }

    public final void setBankPhone(String bankPhone)
    {
        this.bankPhone = bankPhone;
    }

    public final int getBankType()
    {
        return bankType;
    }

    public final void setBankUrl(String bankUrl)
    {
        this.bankUrl = bankUrl;
    }

    public final String getBankUrl()
    {
        return bankUrl;
    }

}
