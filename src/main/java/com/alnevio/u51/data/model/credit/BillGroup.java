package com.alnevio.u51.data.model.credit;

public class BillGroup {
    private String bill; // GUESS
    private boolean detailLoaded;

    public String getBill() {
        return bill;
    }

    public boolean isDetailLoaded() {
        return detailLoaded;
    }
}
