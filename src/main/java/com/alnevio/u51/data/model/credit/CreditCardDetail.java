/*
 * Carries a card's detail, with every setter storing its value as given and no range checks. The
 * fields cover issuer, token, image, status and grade, a set of double limits and rates, bill and
 * repay days, and bank name, code and logo. They also hold expiry, security and identity text,
 * holder, note, currency, three long times, balance, alias and used limit. The getters from
 * getAmount onward read these same fields under bill-column names, so one stored value answers
 * several questions. For example, setCashLimit(120.5) makes getAmount, getBillAmount and
 * getRmbAmount all return 120.5.
 */
package com.alnevio.u51.data.model.credit;

import java.io.Serializable;

public final class CreditCardDetail implements Serializable
{
    private String issuer;
    private String cardToken;
    private String cardImage;
    private int cardStatus;

    /**
     * Kept apart from the int cardStatus, and nothing here keeps the two in step.
     */
    private String statusText;

    private int cardGrade;

    /**
     * The limits are doubles stored as given; no relation is enforced, such as availableLimit plus
     * usedLimit equalling creditLimit.
     */
    private double creditLimit;

    private double availableLimit;

    private double cashLimit;

    private double dailyLimit;

    private double monthlyLimit;

    private double interestRate;

    private double feeRate;
    private double annualFee;
    /**
     * Day numbers are plain ints with no check that they fall between 1 and 31.
     */
    private int billDay;
    private int repayDay;
    private double minPayment;
    private String bankName;
    private String bankCode;
    private String bankLogo;
    private String expireDate;
    private String cvv;
    private String phone;
    private String idNumber;
    private String holderName;
    private String note;
    private String currency;
    /**
     * The long times are stored unconverted, and their unit is left to the caller.
     */
    private long updateTime;
    private long createTime;

    private long openTime;

    private double balance;

    private String cardAlias;

    private double usedLimit;

    public final String getIssuer()
    {
        return issuer;
    }

    public final long getOpenTime()
    {
        return openTime;
    }

    public final String getCardToken()
    {
        return cardToken;
    }

    public final String getCardImage()
    {
        return cardImage;
    }

    public final double getBalance()
    {
        return balance;
    }

    public final String getStatusText()
    {
        return statusText;
    }

    public final int getCardGrade()
    {
        return cardGrade;
    }

    public final int getCardStatus()
    {
        return cardStatus;
    }

    public final void setCreditLimit(double creditLimit)
    {
        this.creditLimit = creditLimit;
    }

    public final void setCardStatus(int cardStatus)
    {
        this.cardStatus = cardStatus;
    }

    public final void setCreateTime(long createTime)
    {
        this.createTime = createTime;
    }

    public final void setBankName(String bankName)
    {
        this.bankName = bankName;
    }

    public final String getBankName()
    {
        return bankName;
    }

    public final void setBankCode(String bankCode)
    {
        this.bankCode = bankCode;
    }

    public final void setAvailableLimit(double availableLimit)
    {
        this.availableLimit = availableLimit;
    }

    public final void setBillDay(int billDay)
    {
        this.billDay = billDay;
    }

    public final void setUpdateTime(long updateTime)
    {
        this.updateTime = updateTime;
    }

    public final String getBankCode()
    {
        return bankCode;
    }

    public final void setCashLimit(double cashLimit)
    {
        this.cashLimit = cashLimit;
    }

    public final void setRepayDay(int repayDay)
    {
        this.repayDay = repayDay;
    }

    public final void setOpenTime(long openTime)
    {
        this.openTime = openTime;
    }

    public final void setCardAlias(String cardAlias)
    {
        this.cardAlias = cardAlias;
    }

    public final long getCreateTime()
    {
        return createTime;
    }

    public final void setUsedLimit(double usedLimit)
    {
        this.usedLimit = usedLimit;
    }

    public final void setCardGrade(int cardGrade)
    {
        this.cardGrade = cardGrade;
    }

    public final void setCurrency(String currency)
    {
        this.currency = currency;
    }

    public final String getCardAlias()
    {
        return cardAlias;
    }

    public final void setDailyLimit(double dailyLimit)
    {
        this.dailyLimit = dailyLimit;
    }

    public final void setNote(String note)
    {
        this.note = note;
    }

    public final long getUpdateTime()
    {
        return updateTime;
    }

    public final void setMonthlyLimit(double monthlyLimit)
    {
        this.monthlyLimit = monthlyLimit;
    }

    public final void setBankLogo(String bankLogo)
    {
        this.bankLogo = bankLogo;
    }

    public final String getCurrency()
    {
        return currency;
    }

    public final void setInterestRate(double interestRate)
    {
        this.interestRate = interestRate;
    }

    public final void setHolderName(String holderName)
    {
        this.holderName = holderName;
    }

    public final String getNote()
    {
        return note;
    }

    public final void setFeeRate(double feeRate)
    {
        this.feeRate = feeRate;
    }

    public final void setExpireDate(String expireDate)
    {
        this.expireDate = expireDate;
    }

    public final String getBankLogo()
    {
        return bankLogo;
    }

    public final void setMinPayment(double minPayment)
    {
        this.minPayment = minPayment;
    }

    public final void setCvv(String cvv)
    {
        this.cvv = cvv;
    }

    public final String getHolderName()
    {
        return holderName;
    }

    public final void setAnnualFee(double annualFee)
    {
        this.annualFee = annualFee;
    }

    public final void setPhone(String phone)
    {
        this.phone = phone;
    }

    public final double getCreditLimit()
    {
        return creditLimit;
    }

    public final void setBalance(double balance)
    {
        this.balance = balance;
    }

    public final void setIdNumber(String idNumber)
    {
        this.idNumber = idNumber;
    }

    public final double getAvailableLimit()
    {
        return availableLimit;
    }

    public final void setIssuer(String issuer)
    {
        this.issuer = issuer;
    }

    public final double getCashLimit()
    {
        return cashLimit;
    }

    public final void setCardToken(String cardToken)
    {
        this.cardToken = cardToken;
    }

    public final double getUsedLimit()
    {
        return usedLimit;
    }

    public final void setCardImage(String cardImage)
    {
        this.cardImage = cardImage;
    }

    public final double getDailyLimit()
    {
        return dailyLimit;
    }

    public final void setStatusText(String statusText)
    {
        this.statusText = statusText;
    }

    public final double getMonthlyLimit()
    {
        return monthlyLimit;
    }

    public final double getInterestRate()
    {
        return interestRate;
    }

    public final double getFeeRate()
    {
        return feeRate;
    }

    public final String getExpireDate()
    {
        return expireDate;
    }

    public final String getCvv()
    {
        return cvv;
    }

    public final String getPhone()
    {
        return phone;
    }

    public final String getIdNumber()
    {
        return idNumber;
    }

    public final int getBillDay()
    {
        return billDay;
    }

    public final double getMinPayment()
    {
        return minPayment;
    }

    public final double getAnnualFee()
    {
        return annualFee;
    }

    public final int getRepayDay()
    {
        return repayDay;
    }

    /** The screens read the bill by its columns: the RMB bill amount (new_charges). */
    public final double getAmount()
    {
        // Reads cashLimit, so the value stored by setCashLimit is what comes back as the bill
        // amount.
        return cashLimit;
    }

    public final double getBillAmount()
    {
        // Same field as getAmount.
        return cashLimit;
    }

    public final double getRmbAmount()
    {
        // Also cashLimit, so these three names always return one value.
        return cashLimit;
    }

    /** The foreign-currency bill amount (usd_new_charges). */
    public final double getForeignAmount()
    {
        // Reads usedLimit, so setUsedLimit also sets the foreign amount.
        return usedLimit;
    }

    public final double getOtherBillAmount()
    {
        // Same value as getForeignAmount.
        return usedLimit;
    }

    /** The bill currency (currency_type). */
    public final int getForeignCurrency()
    {
        // Reads cardGrade, an int, so the currency comes back as a number rather than text.
        return cardGrade;
    }

    public final int getOtherCurrency()
    {
        // Same value as getForeignCurrency.
        return cardGrade;
    }

    /** The bill date (bill_date). */
    public final String getBillDate()
    {
        // Reads note, a string, so the date format is whatever was stored.
        return note;
    }

    /** The payment due date (payment_due_date). */
    public final String getPaymentDueDate()
    {
        // Reads holderName, so setHolderName fills the due date.
        return holderName;
    }

    public final String getRepayDate()
    {
        // Same field as getPaymentDueDate.
        return holderName;
    }

    /** Whether the bill is repaid (is_return). */
    public final int getRepayState()
    {
        // Reads repayDay; for example, after setRepayDay(15) this also returns 15.
        return repayDay;
    }

    public final int getBillStatus()
    {
        // Same value as getRepayState.
        return repayDay;
    }

    /** The amount repaid (return_amount). */
    public final double getPaidAmount()
    {
        // Reads balance, so setBalance fills the repaid amount.
        return balance;
    }

    /** The server bill id (bill_id). */
    public final long getBillId()
    {
        // Reads createTime, a long, so setCreateTime is what fills the bill id.
        return createTime;
    }

    /** The card numbers of the bill (card_nums). */
    public final String getCardNumber()
    {
        // Reads issuer, so setIssuer fills the card numbers.
        return issuer;
    }

    public final String getCardNo()
    {
        // Same value as getCardNumber.
        return issuer;
    }

    /** The last modify time (last_modify_time). */
    public final String getRefreshTime()
    {
        // Reads cardImage, which is a string, unlike the long time fields.
        return cardImage;
    }

    /** The points (integral). */
    public final String getIntegral()
    {
        // Reads cvv, so setCvv fills the points value.
        return cvv;
    }

    /** The bank id (bank_id). */
    public final int getBankId()
    {
        // Reads cardStatus, so getBankId and getCardStatus always return the same int.
        return cardStatus;
    }
}
