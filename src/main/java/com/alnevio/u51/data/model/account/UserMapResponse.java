package com.alnevio.u51.data.model.account;

import com.alnevio.u51.data.model.ApiResponse;
import java.util.Map;

public class UserMapResponse extends ApiResponse {
    private Map<String,UserBindInfo> extras;

    public Map<String,UserBindInfo> getExtras() {
        return extras;
    }

    public void setExtras(Map<String,UserBindInfo> extras) {
        this.extras = extras;
    }
}
