/*
 * Holds one stored credit card. It carries owner ids, bank id and branch, two card number forms,
 * status, fee text and holder identity. It also keeps contact and address fields, a token, memo,
 * note and last-modified time. Everything except the ids and the time is a string. Several getters
 * after getNote read existing fields again under other names, so one setter can feed two readings.
 */
package com.alnevio.u51.data.model.credit;

import java.io.Serializable;

public final class CreditCard implements Serializable
{
    /**
     * A long local key, kept separate from the string ids userId and ubId.
     */
    private long autoId;
    private String userId;
    private String ubId;
    private int bankId;
    private String bankBranch;
    /**
     * cardNum and fullCardNum are set independently, and nothing here keeps them consistent.
     */
    private String cardNum;
    private String status;
    /**
     * Fee values are strings, so any arithmetic needs the caller to parse them, and that parse can
     * fail on text that is not a number.
     */
    private String carFee;
    private String feeMonth;
    private String nameOnCard;
    private String fullCardNum;
    private String idNo;
    private String trueName;
    private String displayName;
    private String phone;
    private String address;
    private String region;
    private String city;
    private String postcode;
    private String token;
    private String memo;
    private String note;
    /**
     * A long time value stored as given.
     */
    private long lastModified;

    public final long getAutoId()
    {
        return autoId;
    }

    public final void setBankId(int bankId)
    {
        this.bankId = bankId;
    }

    public final void setAutoId(long autoId)
    {
        this.autoId = autoId;
    }

    public final void setUserId(String userId)
    {
        this.userId = userId;
    }

    public final String getUserId()
    {
        return userId;
    }

    public final void setLastModified(long lastModified)
    {
        this.lastModified = lastModified;
    }

    public final void setUbId(String ubId_)
    {
        this.ubId = ubId_;
    }

    public final String getUbId()
    {
        return ubId;
    }

    public final void setCardNum(String cardNum)
    {
        this.cardNum = cardNum;
    }

    public final int getBankId()
    {
        return bankId;
    }

    public final void setStatus(String status)
    {
        this.status = status;
    }

    public final String getCardNum()
    {
        return cardNum;
    }

    public final void setCarFee(String carFee)
    {
        this.carFee = carFee;
    }

    public final String getStatus()
    {
        return status;
    }

    public final void setFeeMonth(String feeMonth)
    {
        this.feeMonth = feeMonth;
    }

    public final String getCarFee()
    {
        return carFee;
    }

    public final void setNameOnCard(String nameOnCard)
    {
        this.nameOnCard = nameOnCard;
    }

    public final String getFeeMonth()
    {
        return feeMonth;
    }

    public final void setFullCardNum(String fullCardNum)
    {
        this.fullCardNum = fullCardNum;
    }

    public final String getNameOnCard()
    {
        return nameOnCard;
    }

    public final void setIdNo(String idNo_)
    {
        this.idNo = idNo_;
    }

    public final String getFullCardNum()
    {
        return fullCardNum;
    }

    public final void setTrueName(String trueName)
    {
        this.trueName = trueName;
    }

    public final String getIdNo()
    {
        return idNo;
    }

    public final void setDisplayName(String displayName_)
    {
        this.displayName = displayName_;
    }

    public final String getTrueName()
    {
        return trueName;
    }

    public final void setPhone(String phone)
    {
        this.phone = phone;
    }

    public final String getDisplayName()
    {
        return displayName;
    }

    public final void setAddress(String address)
    {
        this.address = address;
    }

    public final String getPhone()
    {
        return phone;
    }

    public final void setBankBranch(String bankBranch)
    {
        this.bankBranch = bankBranch;
    }

    public final String getAddress()
    {
        return address;
    }

    public final void setRegion(String region)
    {
        this.region = region;
    }

    public final String getBankBranch()
    {
        return bankBranch;
    }

    public final void setCity(String city)
    {
        this.city = city;
    }

    public final String getRegion()
    {
        return region;
    }

    public final void setPostcode(String postcode)
    {
        this.postcode = postcode;
    }

    public final String getCity()
    {
        return city;
    }

    public final void setToken(String token)
    {
        this.token = token;
    }

    public final String getPostcode()
    {
        return postcode;
    }

    public final void setMemo(String memo)
    {
        this.memo = memo;
    }

    public final String getToken()
    {
        return token;
    }

    public final void setNote(String note)
    {
        this.note = note;
    }

    @Override
    public final String toString()
    {
        // Prints only autoId through trueName. bankBranch, displayName, phone, address, region,
        // city, postcode, token, memo, note and lastModified are left out. Unset strings print as
        // null.
        return "CreditCard [autoId=" + autoId + ", userId=" + userId + ", ubId=" + ubId + ", bankId=" + bankId + ", cardNum=" + cardNum + ", status=" + status + ", carFee=" + carFee + ", feeMonth="
                + feeMonth + ", nameOnCard=" + nameOnCard + ", fullCardNum=" + fullCardNum + ", idNo=" + idNo + ", trueName=" + trueName + "]";
    }

    public final String getMemo()
    {
        return memo;
    }

    public final long getLastModified()
    {
        return lastModified;
    }

    public final String getNote()
    {
        return note;
    }

    /** A card row keeps its annual fee columns in the fields CardDao names: annual_date. */
    public final String getNoFeeDate()
    {
        // Reads address, so setAddress is what fills this value.
        return address;
    }

    /** annual_times. */
    public final String getCountOfFree()
    {
        // Reads bankBranch, so setBankBranch fills this value.
        return bankBranch;
    }

    /** annual_amount. */
    public final String getAmountOfFree()
    {
        // Reads region, so setRegion fills this value.
        return region;
    }

    /** curr_amount. */
    public final String getCurAmount()
    {
        // Reads displayName, so setDisplayName fills this value.
        return displayName;
    }

    /** curr_count. */
    public final String getCurCount()
    {
        // Reads phone, so getPhone and this getter always return the same string.
        return phone;
    }

    public final String getCardNo()
    {
        // Same value as getCardNum.
        return cardNum;
    }
}
