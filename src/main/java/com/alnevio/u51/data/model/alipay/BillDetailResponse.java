/*
 * Extends the base API response with a list of detail items, a total that can be set but not read,
 * and an array of long ids.
 */
package com.alnevio.u51.data.model.alipay;

import com.alnevio.u51.data.model.ApiResponse;

import java.util.List;

/**
 * 支付宝账单详情列表，支付宝api返回类型
 */
public final class BillDetailResponse extends ApiResponse {

    private List items;
    private int total;
    
    private long[] ids;

    public final void setItems(List items) {
        this.items = items;
    }

    public final void setIds(long[] ids) {
        this.ids = ids;
    }

    public final List getItems() {
        return items;
    }

    public final void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored array itself, so edits by a caller change this object.
     */
    public final long[] getIds() {
        return ids;
    }
    
}
