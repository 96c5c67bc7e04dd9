/*
 * Extends the base API response with one plain text field, stored and returned as given.
 */
package com.alnevio.u51.data.model.alipay;

import com.alnevio.u51.data.model.ApiResponse;

/**
 * 支付宝账单纯文本Api接口返回
 */
public final class BillTextResponse extends ApiResponse {
    
    private String text;

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }
    
}
