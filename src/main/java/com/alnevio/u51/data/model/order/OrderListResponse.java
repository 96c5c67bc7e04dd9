package com.alnevio.u51.data.model.order;

import com.alnevio.u51.data.model.ApiResponse;
import java.util.List;

public class OrderListResponse extends ApiResponse {
    private List<OrderInfo> orders;

    public List<OrderInfo> getOrders() {
        return orders;
    }

    public void setOrders(List<OrderInfo> orders) {
        this.orders = orders;
    }
}
