package com.alnevio.u51.data.model.finance;

import com.alnevio.u51.data.model.ApiResponse;

public class FinanceCheckResultResponse extends ApiResponse {
    private FinanceCheckResult result;

    public FinanceCheckResult getResult() {
        return result;
    }

    public void setResult(FinanceCheckResult result) {
        this.result = result;
    }
}
