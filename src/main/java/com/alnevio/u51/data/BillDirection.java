package com.alnevio.u51.data;

/**
 * 帐单/帐单明细数据流向
 * 
 */
public enum BillDirection {
    /** 支出 */
    OUT(1, "支出"),

    /** 收入 */
    IN(2, "收入"),
    ;

    private int code;
    private String label;

    BillDirection(int code, String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * Numeric code for the direction: OUT is 1, IN is 2.
     */
    public final int getCode() {
        return code;
    }

    /** The same code, under the name the list and flow screens read it by. */
    public final int getValue() {
        return code;
    }
}
