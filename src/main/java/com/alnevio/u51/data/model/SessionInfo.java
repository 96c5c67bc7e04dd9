/*
 * Mutable holder for one session's token, nickname, avatar, expiry time, login type, status and
 * retry count. Every field has a setter and all but retryCount have a getter, so retryCount can be
 * written but not read through this class.
 */
package com.alnevio.u51.data.model;

public final class SessionInfo {

    private String token;

    private String nickname;
    private String avatar;
    /**
     * Stored as a long; no unit or clock is checked here, and nothing compares it with the current
     * time.
     */
    private long expireTime;
    private int loginType;
    private int status;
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

}
