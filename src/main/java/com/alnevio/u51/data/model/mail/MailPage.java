/*
 * Count, id array and mail list on an ApiResponse subclass; the array and list are stored by
 * reference, and the count is set separately rather than derived from them.
 */
package com.alnevio.u51.data.model.mail;

import com.alnevio.u51.data.model.ApiResponse;

import java.util.List;

public final class MailPage extends ApiResponse {
    private int count;
    private long[] ids;
    private List mails;

    public final void setMails(List mails) {
        this.mails = mails;
    }

    public final void setIds(long[] ids) {
        this.ids = ids;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final List getMails() {
        return mails;
    }
}
