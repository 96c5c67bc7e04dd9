/*
 * Serializable page of mail items with a token, on an ApiResponse subclass. setItems takes an
 * ArrayList and stores that reference; getItems hands the same list back typed as List.
 */
package com.alnevio.u51.data.model.mail;

import com.alnevio.u51.data.model.ApiResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class MailList extends ApiResponse implements Serializable {
    private ArrayList items;
    private String token;

    public final void setItems(ArrayList mails) {
        this.items = mails;
    }

    public final String getToken() {
        return token;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final List getItems() {
        return items;
    }
}
