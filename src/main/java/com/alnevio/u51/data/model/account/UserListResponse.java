package com.alnevio.u51.data.model.account;

import com.alnevio.u51.data.model.ApiResponse;
import java.util.List;

public class UserListResponse extends ApiResponse {
    private List<UserInfo> users;

    public List<UserInfo> getUsers() {
        return users;
    }

    public void setUsers(List<UserInfo> users) {
        this.users = users;
    }
}
