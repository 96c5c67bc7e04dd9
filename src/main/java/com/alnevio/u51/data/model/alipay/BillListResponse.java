/*
 * Extends the base API response with a list of bills, a readable total and an array of long ids,
 * each stored as passed in.
 */
package com.alnevio.u51.data.model.alipay;

import com.alnevio.u51.data.model.ApiResponse;

import java.util.List;

/**
 * 账单列表，支付宝api返回类型
 */
public final class BillListResponse extends ApiResponse {

    private List bills;
    private int total;
    
    private long[] ids;
    
    public final void setBills(List bills) {
        this.bills = bills;
    }
    public final void setIds(long[] ids) {
        this.ids = ids;
    }
    public final List getBills() {
        return bills;
    }
    public final void setTotal(int total) {
        this.total = total;
    }
    public final int getTotal() {
        return total;
    }
    /**
     * Hands out the stored array itself, not a copy.
     */
    public final long[] getIds() {
        return ids;
    }
    
}
