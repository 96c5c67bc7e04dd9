package com.alnevio.u51.data.model.bill;

import com.alnevio.u51.data.model.ApiResponse;
import java.util.List;

public class ProductPageResponse extends ApiResponse {
    private long[] ids;
    private List<ProductItem> items;
    private int page;

    public long[] getIds() {
        return ids;
    }

    public void setIds(long[] ids) {
        this.ids = ids;
    }

    public List<ProductItem> getItems() {
        return items;
    }

    public void setItems(List<ProductItem> items) {
        this.items = items;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
