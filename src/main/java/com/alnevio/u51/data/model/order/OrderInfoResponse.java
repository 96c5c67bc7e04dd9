package com.alnevio.u51.data.model.order;

import com.alnevio.u51.data.model.ApiResponse;

public class OrderInfoResponse extends ApiResponse {
    private OrderInfo order;

    public OrderInfo getOrder() {
        return order;
    }

    public void setOrder(OrderInfo order) {
        this.order = order;
    }
}
