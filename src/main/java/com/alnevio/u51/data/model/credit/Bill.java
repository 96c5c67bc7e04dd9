package com.alnevio.u51.data.model.credit;

public class Bill {
    private String amountDue; // GUESS
    private String billAmount; // GUESS
    private String exchangeRate; // GUESS
    private String foreignPaidAmount; // GUESS
    private String id; // GUESS
    private String minAmountDue; // GUESS
    private String paidAmount; // GUESS
    private String status; // GUESS

    public String getAmountDue() {
        return amountDue;
    }

    public String getBillAmount() {
        return billAmount;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public String getForeignPaidAmount() {
        return foreignPaidAmount;
    }

    public String getId() {
        return id;
    }

    public String getMinAmountDue() {
        return minAmountDue;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public String getStatus() {
        return status;
    }
}
