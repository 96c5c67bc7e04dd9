/*
 * Mail summary on an ApiResponse subclass: sender, recipient, label, subject, size, an account
 * string and a count. Several getters answer under other names: getErrorCode and getStatusCode
 * both return the inherited code from getCode, setErrorCode writes it through setCode, and
 * getStatusMsg returns the account field.
 */
package com.alnevio.u51.data.model.mail;

import com.alnevio.u51.data.model.ApiResponse;

public final class MailInfo extends ApiResponse {
    private String sender;
    private String recipient;
    private String label;
    private String subject;
    private int size;
    private String account;
    /**
     * Stored by setCount and read back unchanged by getCount; 0 by default.
     */
    private int count;

    public final void setCount(int count) {
        this.count = count;
    }

    /** The bills the import completed (recently_complete). */
    public final int getCount() {
        return count;
    }

    public final String getSubject() {
        return subject;
    }

    public final void setSubject(String subject) {
        this.subject = subject;
    }

    public final String getRecipient() {
        return recipient;
    }

    public final void setAccount(String account) {
        this.account = account;
    }

    public final int getSize() {
        return size;
    }

    public final void setSender(String sender) {
        this.sender = sender;
    }
    
    public final String getLabel() {
        return label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final void setSize(int size) {
        this.size = size;
    }

    public final void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    /** The poll state is the answer's code: the import tasks read and set it under these names. */
    public final int getErrorCode() {
        // getErrorCode and getStatusCode read one stored value, so after setErrorCode(3) both
        // return 3.
        return getCode();
    }

    public final void setErrorCode(int code) {
        setCode(code);
    }

    public final int getStatusCode() {
        return getCode();
    }

    /** The server's status text (status_msg). */
    public final String getStatusMsg() {
        // Returns the field written by setAccount, so setAccount("x") makes getStatusMsg() yield
        // "x".
        return account;
    }
}
