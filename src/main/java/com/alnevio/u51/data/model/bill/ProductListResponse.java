package com.alnevio.u51.data.model.bill;

import com.alnevio.u51.data.model.ApiResponse;

public class ProductListResponse extends ApiResponse {
    private long[] ids;
    private String lastModifyTime; // GUESS
    private List<ProductDetail> products;
    private String resultCode; // GUESS
    private int total;

    public long[] getIds() {
        return ids;
    }

    public void setIds(long[] ids) {
        this.ids = ids;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public List<ProductDetail> getProducts() {
        return products;
    }

    public void setProducts(List<ProductDetail> products) {
        this.products = products;
    }

    public String getResultCode() {
        return resultCode;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
