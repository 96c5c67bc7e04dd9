package com.alnevio.u51.data.model.bill;

import com.alnevio.u51.data.model.ApiResponse;

public class ProductPageResponse extends ApiResponse {
    private long[] ids;
    private List<ProductItem> items;
    private String lastModifyTime; // GUESS
    private int page;
    private String resultCode; // GUESS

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

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getResultCode() {
        return resultCode;
    }
}
