/*
 * Serializable bean for the main Alipay bill record of one account, holding ids, month, times,
 * status, login name, real name and three balances. Besides plain accessors, it derives a masked
 * form of the login name in maskAccount, which getMaskAccount calls afresh each time. It also
 * exposes the login name, real name and last-modify time again under the names other screens read.
 * getLastSyncTime hands lastModifyTime to DateUtils.toMillis.
 */
package com.alnevio.u51.data.model.alipay;

import android.text.TextUtils;

import com.alnevio.u51.data.DateUtils;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝账单主表数据
 */
public final class AlipayBillLineInfo implements Serializable {
    
    private long lineId;
    // 支付宝uid
    private long aliUserId;
    // 业务用户id
    private long userId;
    private String billMonth;
    private String createTime;
    private String lastModifyTime;
    private int status;
    // 支付宝登录名
    private String account;
    // 掩饰后的登录名
    private String maskedAccount;
    // 支付宝用户实名
    private String userName;
    // 余额
    private double balance;
    // 余额宝余额
    private double yebBalance;
    // 积分余额
    private double pointBalance;
    
    public final long getLineId() {
        return lineId;
    }
    public final void setPointBalance(double pointBalance) {
        this.pointBalance = pointBalance;
    }
    public final void setStatus(int status) {
        this.status = status;
    }
    public final void setLineId(long lineId) {
        this.lineId = lineId;
    }
    public final void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    public final long getAliUserId() {
        return aliUserId;
    }
    public final void setBalance(double balance) {
        this.balance = balance;
    }
    public final void setAliUserId(long aliUserId) {
        this.aliUserId = aliUserId;
    }
    public final void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }
    public final int getStatus() {
        return status;
    }
    public final void setYebBalance(double yebBalance) {
        this.yebBalance = yebBalance;
    }
    public final void setUserId(long userId) {
        this.userId = userId;
    }
    public final void setBillMonth(String billMonth) {
        this.billMonth = billMonth;
    }
    public final String getCreateTime() {
        return createTime;
    }
    public final void setAccount(String account) {
        this.account = account;
    }
    public final String getLastModifyTime() {
        return lastModifyTime;
    }
    public final void setUserName(String userName) {
        this.userName = userName;
    }
    public final String getBillMonth() {
        return billMonth;
    }
    public final String getAccount() {
        return account;
    }
    /**
     * Returns "" at once for a null or empty account, leaving maskedAccount as it was. Otherwise
     * it tries an 11-digit mobile pattern, then an email pattern. If neither matches, it keeps the
     * first three and last two characters, so "zhangsan" becomes "zha****an".
     */
    public final String maskAccount() {
        String masked = "";
        if (TextUtils.isEmpty(this.account)) {
            return masked;
        }
        // Matches eleven digits that start with 13 plus any digit, 15 plus any digit but 4, or 180
        // or 185 to 189. A match keeps the first three and last four digits, so 13812345678 gives
        // 138****5678.
        String mobilePartten = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
        Pattern pattern = Pattern.compile(mobilePartten);
        Matcher matcher = pattern.matcher(this.account);

        if (matcher.matches()) {
            this.maskedAccount = this.account.substring(0, 3) + "****"
                    + this.account.substring(this.account.length() - 4, this.account.length());
            masked = this.maskedAccount;
        } else {
            String emailPartten = "\\w+@(\\w+.)[a-z]{2,3}";
            pattern = Pattern.compile(emailPartten);
            matcher = pattern.matcher(this.account);
            if (matcher.matches()) {
                String as[] = this.account.split("@");
                String prev = as[0];
                String after = "";
                // Joins every piece after the first @ with no separator, so an address with a
                // single @ keeps its domain unchanged.
                for (int i = 1; i < as.length; i++) {
                    after += as[i];
                }
                String secStr = "";
                if (!TextUtils.isEmpty(prev) && prev.length() > 3) {
                    secStr = prev.substring(0, 3) + "****";
                }
                secStr += "@" + after;
                masked = secStr;
            } else {
                this.maskedAccount = this.account.substring(0, 3) + "****"
                        + this.account.substring(this.account.length() - 2, this.account.length());
                masked = this.maskedAccount;
            }
        }

        return masked;
    }
    public final String getUserName() {
        return userName;
    }
    public final double getPointBalance() {
        return pointBalance;
    }
    public final long getUserId() {
        return userId;
    }
    public final double getBalance() {
        return balance;
    }
    public final double getYebBalance() {
        return yebBalance;
    }
    @Override
    public final String toString() {
        return "AlipayBillLineInfo [lineId=" + lineId + ", aliUserId=" + aliUserId
                + ", status=" + status + ", createTime=" + createTime
                + ", lastModifyTime=" + lastModifyTime + ", billMonth=" + billMonth
                + ", userId=" + userId + ", account=" + account + ", userName=" + userName
                + ", balance=" + balance + ", yebBalance=" + yebBalance
                + ", pointBalance=" + pointBalance + "]";
    }
    

    /** The Alipay account, under the names the account screens read. */
    public final String getAccountNo() {
        return account;
    }

    /**
     * Recomputes through maskAccount on every call rather than reading maskedAccount.
     */
    public final String getMaskAccount() {
        return maskAccount();
    }

    /** The Yu e Bao balance, shown beside the main one. */
    public final double getSecondaryBalance() {
        return yebBalance;
    }

    public final String getRefreshTime() {
        return lastModifyTime;
    }

    /** The Alipay account identifies it to the import settings. */
    public final String getAccountNumber() {
        return account;
    }

    /**
     * Returns the login account, the same string as getAccountNo and getAccountNumber.
     */
    public final String getToken() {
        return account;
    }

    public final String getAccountName() {
        return userName;
    }

    /** The last update (last_modify_time) in milliseconds. */
    public final long getLastSyncTime() {
        return DateUtils.toMillis(lastModifyTime);
    }
}
