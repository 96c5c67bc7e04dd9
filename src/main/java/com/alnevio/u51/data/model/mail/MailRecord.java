/*
 * Plain mutable record of one mail entry with a name, a long time value and five strings: code,
 * extra, detail, note and remark. Each field has a getter and setter that store and return it
 * unchanged; the class extends nothing, so it carries no response code.
 */
package com.alnevio.u51.data.model.mail;

public final class MailRecord {
    private String name;
    /**
     * A long that defaults to 0 until setTime runs; this class fixes no unit for it.
     */
    private long time;
    private String code;
    private String extra;
    private String detail;
    private String note;
    private String remark;

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final long getTime() {
        return time;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    public final String getCode() {
        return code;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final String getDetail() {
        return detail;
    }

    public final void setDetail(String detail) {
        this.detail = detail;
    }

    public final String getNote() {
        return note;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    public final String getRemark() {
        return remark;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }
    public final String getExtra() {
        return extra;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }
}
