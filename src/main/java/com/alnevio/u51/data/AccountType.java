/*
 * Lists four account kinds, each holding a string key, a numeric id and a display label.
 */
package com.alnevio.u51.data;

/**
 * 账户类型
 * 
 */
public enum AccountType {

    ALIPAY("alipay", 1, "支付宝数据"),

    DEBIT("debit", 2, "借记卡数据"),

    CREDIT("credit", 3, "信用卡数据"),

    CASH("onlinebank", 4, "现金账数据");

    private int id;
    private String key;
    private String label;

    AccountType(String key, int id, String label) {
        this.key = key;
        this.id = id;
        this.label = label;
    }

    /**
     * Only ids 1, 2 and 3 map to a constant; any other value returns null, which callers must
     * check.
     */
    public static AccountType fromId(int id) {
        if (id == 1) {
            return CREDIT;
        } else if (id == 2) {
            return DEBIT;
        } else if (id == 3) {
            return ALIPAY;
        } else {
            return null;
        }
    }

    public final int getId() {
        return id;
    }

}
