/*
 * Holds a bill query's code, count, records, message and time through setters, but only records
 * can be read back; as it does not extend ApiResponse, fromJson cannot fill it.
 */
package com.alnevio.u51.data.model.alipay;

import java.util.List;

/**
 * 账单查询返回
 */
public final class BillQueryResult {
    private int code;
    private int count;
    private List records;
    private String msg;
    private String time;

    public final List getRecords() {
        return records;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }

    public final void setRecords(List records) {
        this.records = records;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setTime(String time) {
        this.time = time;
    }
}
