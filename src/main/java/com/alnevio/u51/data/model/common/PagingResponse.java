package com.alnevio.u51.data.model.common;

import com.alnevio.u51.data.model.ApiResponse;

public class PagingResponse extends ApiResponse {
    private int page;
    private int total;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
