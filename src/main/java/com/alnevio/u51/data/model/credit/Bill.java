package com.alnevio.u51.data.model.credit;

/**
 * The current bill of a user bank, as the bill page weighs it: the amounts of its latest bill
 * (see BillDao for the columns). No stored column carries a foreign-currency repayment, so
 * getForeignPaidAmount and getExchangeRate stay null.
 */
public class Bill {
    private final long id;
    private final int status;
    private final double amountDue;
    private final double minAmountDue;
    private final double paidAmount;
    private final double billAmount;
    private String foreignPaidAmount;
    private String exchangeRate;

    public Bill(CreditCardDetail detail) {
        id = detail.getCreateTime();
        status = detail.getRepayDay();
        amountDue = detail.getInterestRate();
        minAmountDue = detail.getDailyLimit();
        paidAmount = detail.getBalance();
        billAmount = detail.getCashLimit();
    }

    /** The server bill id (bill_id). */
    public long getId() {
        return id;
    }

    /** Whether the bill is repaid (is_return): 1 repaid. */
    public int getStatus() {
        return status;
    }

    /** The balance due (new_balance). */
    public double getAmountDue() {
        return amountDue;
    }

    /** The minimum payment (min_payment). */
    public double getMinAmountDue() {
        return minAmountDue;
    }

    /** The amount repaid (return_amount). */
    public double getPaidAmount() {
        return paidAmount;
    }

    /** The bill amount (new_charges). */
    public double getBillAmount() {
        return billAmount;
    }

    public String getForeignPaidAmount() {
        return foreignPaidAmount;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }
}
