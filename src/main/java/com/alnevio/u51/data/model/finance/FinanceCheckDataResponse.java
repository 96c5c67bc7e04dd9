package com.alnevio.u51.data.model.finance;

import com.alnevio.u51.data.model.ApiResponse;

public class FinanceCheckDataResponse extends ApiResponse {
    private FinanceCheckData data;

    public FinanceCheckData getData() {
        return data;
    }

    public void setData(FinanceCheckData data) {
        this.data = data;
    }
}
