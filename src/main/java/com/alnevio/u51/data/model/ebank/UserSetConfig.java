/*
 * Holds an account's token and name, its login type, two further ints and a last-sync time, and
 * moves them through a Parcel in one fixed order: accountName, token, loginType, refreshInterval,
 * retryCount, lastSyncTime. The extra getters at the end read the same fields under
 * import-settings names. getLoginTypeId returns loginType, getCardId returns refreshInterval, and
 * getChannelType returns retryCount, so setRefreshInterval and setRetryCount are how those values
 * are set.
 */
package com.alnevio.u51.data.model.ebank;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 账户信息
 * 
 */
public class UserSetConfig implements Parcelable {
    /**
     * Android finds this field by name; the creator calls the Parcel constructor.
     */
    public static final Creator CREATOR = new UserSetConfigCreator();

    /**
     * token
     */
    private String token;

    /**
     * 帐号
     */
    private String accountName;

    private long lastSyncTime;

    private int loginType;

    /**
     * Also returned by getCardId, so setRefreshInterval sets the user bank id as well.
     */
    private int refreshInterval;

    /**
     * Also returned by getChannelType.
     */
    private int retryCount;

    /**
     * 创建空的实例
     */
    public UserSetConfig() {
    }

    /**
     * @param in Parcel
     */
    public UserSetConfig(Parcel in) {
        // accountName is read before token, the same order writeToParcel uses, and lastSyncTime
        // comes last as a long.
        this.accountName = in.readString();
        this.token = in.readString();
        this.loginType = in.readInt();
        this.refreshInterval = in.readInt();
        this.retryCount = in.readInt();
        this.lastSyncTime = in.readLong();
    }

    public final String getAccountName() {
        return accountName;
    }

    public final void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public final void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public final void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public final String getToken() {
        return token;
    }

    public final void setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final int getLoginType() {
        return loginType;
    }

    public final void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public final int getRefreshInterval() {
        return refreshInterval;
    }

    public final int getRetryCount() {
        return retryCount;
    }

    public final long getLastSyncTime() {
        return lastSyncTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accountName);
        dest.writeString(this.token);
        dest.writeInt(this.loginType);
        dest.writeInt(this.refreshInterval);
        dest.writeInt(this.retryCount);
        dest.writeLong(this.lastSyncTime);
    }

    /** As the import settings fill it: the login type, */
    public final int getLoginTypeId() {
        return loginType;
    }

    /** the user bank id, */
    public final int getCardId() {
        return refreshInterval;
    }

    /** and the account type. */
    public final int getChannelType() {
        return retryCount;
    }
}
