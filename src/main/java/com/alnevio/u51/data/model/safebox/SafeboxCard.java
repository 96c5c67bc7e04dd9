package com.alnevio.u51.data.model.safebox;

public class SafeboxCard {
    private String accountName;
    private int bankId;
    private String bankName;
    private String cardName;
    private String cardNumber;
    private int id;
    private String owner;
    private int status;

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
