package com.alnevio.u51.data.model.bill;

import com.alnevio.u51.data.model.ApiResponse;
import java.util.List;

public class ProductListResponse extends ApiResponse {
    private long[] ids;
    private List<ProductDetail> products;
    private int total;

    public long[] getIds() {
        return ids;
    }

    public void setIds(long[] ids) {
        this.ids = ids;
    }

    public List<ProductDetail> getProducts() {
        return products;
    }

    public void setProducts(List<ProductDetail> products) {
        this.products = products;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
