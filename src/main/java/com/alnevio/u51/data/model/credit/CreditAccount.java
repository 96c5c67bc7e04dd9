/*
 * Holds one credit account's id, name, note, type, creation time and credit limit as a mutable
 * bean. Unlike most classes here, it does not implement Serializable.
 */
package com.alnevio.u51.data.model.credit;

public final class CreditAccount
{
    private long accountId;

    private String accountName;

    private String accountNote;

    private int accountType;

    /**
     * A long time value stored as given; its unit is set by whoever fills it.
     */
    private long createdTime;

    /**
     * A whole-number long, so it cannot hold a fractional limit the way the double limits of
     * CreditCardDetail can.
     */
    private long creditLimit;

    public final long getAccountId()
    {
        return accountId;
    }

    public final void setAccountType(int accountType)
    {
        this.accountType = accountType;
    }

    public final void setAccountId(long accountId)
    {
        this.accountId = accountId;
    }

    public final void setAccountName(String accountName)
    {
        this.accountName = accountName;
    }

    public final long getCreditLimit()
    {
        return creditLimit;
    }

    public final void setCreditLimit(long creditLimit)
    {
        this.creditLimit = creditLimit;
    }

    public final void setAccountNote(String accountNote)
    {
        this.accountNote = accountNote;
    }

    public final int getAccountType()
    {
        return accountType;
    }

    public final void setCreatedTime(long createdTime)
    {
        this.createdTime = createdTime;
    }

    public final long getCreatedTime()
    {
        return createdTime;
    }

    public final String getAccountName()
    {
        return accountName;
    }

    public final String getAccountNote()
    {
        return accountNote;
    }
}
