/*
 * Serializable mutable record of ids, titles, counts, and time and link strings, with a getter and
 * setter for each field. The same object also serves as a bank row. The bank-named getters read
 * recordId, title and subtitle, so setting those fields is how a bank's id, name and short name
 * are stored, and each change shows through both sets of getters.
 */
package com.alnevio.u51.data.model;

import java.io.Serializable;

public final class AccountRecord implements Serializable {

    /**
     * Read back both by getRecordId and by getBankId.
     */
    private int recordId;
    /**
     * Read by getTitle, getName and getBankName alike, so the three always return the same string.
     */
    private String title;
    private int level;
    /**
     * Also returned by getSimpleName.
     */
    private String subtitle;
    private int count;
    private String remark;
    private int total;
    /**
     * Start and end times are plain strings; nothing here parses or checks their format.
     */
    private String startTime;
    private String endTime;
    private String ownerName;
    private String url;
    
    
    public final int getRecordId() {
        return recordId;
    }
    public final void setRecordId(int recordId) {
        this.recordId = recordId;
    }
    public final void setTitle(String title) {
        this.title = title;
    }
    public final String getTitle() {
        return title;
    }
    public final void setLevel(int level) {
        this.level = level;
    }
    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
    public final String getSubtitle() {
        return subtitle;
    }
    public final void setCount(int count) {
        this.count = count;
    }
    public final void setRemark(String remark) {
        this.remark = remark;
    }
    public final String getRemark() {
        return remark;
    }
    public final void setTotal(int total) {
        this.total = total;
    }
    public final void setStartTime(String startTime) {
        this.startTime = startTime;
    }
    public final int getLevel() {
        return level;
    }
    public final void setEndTime(String endTime) {
        this.endTime = endTime;
    }
    public final String getStartTime() {
        return startTime;
    }
    public final void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }
    public final String getEndTime() {
        return endTime;
    }
    public final void setUrl(String url) {
        this.url = url;
    }
    public final String getOwnerName() {
        return ownerName;
    }
    public final int getCount() {
        return count;
    }
    public final int getTotal() {
        return total;
    }
    public final String getUrl() {
        return url;
    }

    /** A bank row (BankDao) keeps its columns in the fields above: bank_id. */
    public final int getBankId() {
        return recordId;
    }

    /** bank_name. */
    public final String getName() {
        return title;
    }

    /**
     * Same result as getName; both read title.
     */
    public final String getBankName() {
        return title;
    }

    /** simple_name. */
    public final String getSimpleName() {
        return subtitle;
    }
}
