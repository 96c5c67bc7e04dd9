/*
 * Holds a title and a URL exactly as set, with no checks, and offers getText as a second name for
 * the title.
 */
package com.alnevio.u51.data.model.ebank;

public final class BankFindFieldVal {
    /**
     * titile
     */
    private String title;

    /**
     * url
     */
    private String url;

    /**
     * @return String
     */
    public final String getTitle() {
        return title;
    }

    /**
     * @param title String
     */
    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return String
     */
    public final String getUrl() {
        return url;
    }

    /**
     * @param url String
     */
    public final void setUrl(String url) {
        this.url = url;
    }

    @Override
    public final String toString() {
        return "BankFindFieldVal [titile=" + title + ", url=" + url + "]";
    }

    /**
     * Returns the same title field as getTitle, so setTitle changes both.
     */
    public final String getText() {
        return title;
    }
}
