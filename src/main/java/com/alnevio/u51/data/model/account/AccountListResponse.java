package com.alnevio.u51.data.model.account;

import com.alnevio.u51.data.model.ApiResponse;
import java.util.List;

public class AccountListResponse extends ApiResponse {
    private List<String> accounts;

    public List<String> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<String> accounts) {
        this.accounts = accounts;
    }
}
