package com.alnevio.u51.data.model;

/**
 * Mutable login state. Every field stays null or 0 until its setter is called, and no value is
 * validated.
 */
public final class SessionInfo {

    private String token;

    private String nickname;
    private String avatar;
    private long expireTime;
    private int loginType;
    private int status;
    /**
     * The retry count can be set here but this class offers no getter for it.
     */
    private int retryCount;

    public final String getToken() {
        return token;
    }
    public final void setLoginType(int loginType) {
        this.loginType = loginType;
    }
    public final void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
    public final void setToken(String token) {
        this.token = token;
    }
    public final String getNickname() {
        return nickname;
    }
    public final void setStatus(int status) {
        this.status = status;
    }
    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }
    public final String getAvatar() {
        return avatar;
    }
    public final void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
    public final void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    public final long getExpireTime() {
        return expireTime;
    }
    public final int getLoginType() {
        return loginType;
    }
    public final int getStatus() {
        return status;
    }

    // A repayment reminder (RemindDao, AlarmScheduler) keeps its columns in the fields above.

    /** The reminder's remind_title. */
    public final String getTitle() {
        return token;
    }

    public final void setTitle(String value) {
        this.token = value;
    }

    /** The reminder's remind_desc. */
    public final String getContent() {
        return nickname;
    }

    public final void setContent(String value) {
        this.nickname = value;
    }

    /** The reminder's remind_time. */
    public final String getDate() {
        return avatar;
    }

    public final void setDate(String value) {
        this.avatar = value;
    }

    /** The reminder's ub_id. */
    public final long getUbId() {
        return expireTime;
    }

    public final void setUbId(long value) {
        this.expireTime = value;
    }

    /** The reminder's bank_id. */
    public final int getBankId() {
        return loginType;
    }

    public final void setBankId(int value) {
        this.loginType = value;
    }

    /** The reminder's type. */
    public final int getType() {
        return status;
    }

    public final void setType(int value) {
        this.status = value;
    }
}
