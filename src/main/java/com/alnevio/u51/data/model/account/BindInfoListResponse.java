package com.alnevio.u51.data.model.account;

import com.alnevio.u51.data.model.ApiResponse;
import java.util.List;

public class BindInfoListResponse extends ApiResponse {
    private List<UserAuthInfo> bindInfos;

    public List<UserAuthInfo> getBindInfos() {
        return bindInfos;
    }

    public void setBindInfos(List<UserAuthInfo> bindInfos) {
        this.bindInfos = bindInfos;
    }
}
