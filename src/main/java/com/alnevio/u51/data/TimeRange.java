/*
 * Lists five time ranges, each with a Chinese display label and a numeric code from 1 to 5, both
 * exposed through getters.
 */
package com.alnevio.u51.data;

public enum TimeRange {
    FUTURE("将来", 1),   // 将来
    TODAY("今天", 2),    // 今天
    WEEK("本周", 3),     // 本周
    MONTH("本月", 4),    // 本月
    HISTORY("历史", 5);  // 历史

    private int code;
    private String label;

    /**
     * The constructor takes the label first and the code second, the reverse of the field order.
     */
    TimeRange(String label, int code) {
        this.label = label;
        this.code = code;
    }

    public final String getLabel() {
        return label;
    }

    public final int getCode() {
        return code;
    }


}
