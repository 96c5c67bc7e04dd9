package com.alnevio.u51.data.model.order;

import com.alnevio.u51.data.model.ApiResponse;

public class OrderListResponse extends ApiResponse {
    private String lastModifyTime; // GUESS
    private List<OrderInfo> orders;
    private String resultCode; // GUESS

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public List<OrderInfo> getOrders() {
        return orders;
    }

    public void setOrders(List<OrderInfo> orders) {
        this.orders = orders;
    }

    public String getResultCode() {
        return resultCode;
    }
}
