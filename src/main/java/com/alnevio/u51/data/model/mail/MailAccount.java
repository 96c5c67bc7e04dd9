/*
 * Serializable record of one user's mail account: its ids, the address, the last POP and web
 * access states with their messages and times, a receipt setting and a deleted flag. Each field is
 * a plain value set and read through accessors; only toString does more, building a long
 * diagnostic line.
 */
package com.alnevio.u51.data.model.mail;

import java.io.Serializable;

/**
 * 个人邮箱
 */
public final class MailAccount implements Serializable {
    /**
     * toString prints this value twice, after the id= label and after getId()=.
     */
    private long id;
    /**
     * autoId is a long while userId below is an int, so only userId is limited to the int range of
     * up to 2147483647.
     */
    private long autoId;        // 分配ID
    private int userId;         // 用户ID
    private String mailAccount; // 邮箱地址
    /**
     * popState, webLoginState and transSettingState are int codes that default to 0 before their
     * setters run; nothing in this class checks their values.
     */
    private int popState;       // POP开通状态
    private String lastPopMsg;  // 最后一次POP状态返回消息
    /**
     * Times are stored as strings exactly as given, with no parsing, so null or any format passes
     * through.
     */
    private String lastPopTime; // 最后一次POP调用时间
    private int webLoginState;  // 最后一次网页登录情况
    private String lastWebAccessMsg; // 最后一次网页访问情况信息
    private String lastWebAccessTime; // 最后一次网页访问时间

    private int transSettingState;    // 查收设置
    /**
     * An int rather than a boolean, so any value passed to setIsDeleted is kept as given.
     */
    private int isDeleted;             // 记录是否已删除

    public final long getAutoId() {
        return autoId;
    }

    public final void setAutoId(long autoId) {
        this.autoId = autoId;
    }

    public final int getUserId() {
        return userId;
    }

    public final void setUserId(int userId) {
        this.userId = userId;
    }

    public final String getMailAccount() {
        return mailAccount;
    }

    public final void setMailAccount(String mailAccount) {
        this.mailAccount = mailAccount;
    }

    public final void setPopState(int popState) {
        this.popState = popState;
    }

    public final void setLastPopMsg(String lastPopMsg) {
        this.lastPopMsg = lastPopMsg;
    }

    public final void setLastPopTime(String lastPopTime) {
        this.lastPopTime = lastPopTime;
    }
    
    public final int getPopState() {
        return popState;
    }

    public final String getLastPopMsg() {
        return lastPopMsg;
    }

    public final String getLastPopTime() {
        return lastPopTime;
    }
    
    public final String getLastWebAccessMsg() {
        return lastWebAccessMsg;
    }
    
    public final void setLastWebAccessMsg(String lastWebAccessMsg) {
        this.lastWebAccessMsg = lastWebAccessMsg;
    }
    
    public final String getLastWebAccessTime() {
        return lastWebAccessTime;
    }
    
    public final void setLastWebAccessTime(String lastWebAccessTime) {
        this.lastWebAccessTime = lastWebAccessTime;
    }
    
    public final int getWebLoginState() {
        return webLoginState;
    }
    
    public final void setWebLoginState(int webLoginState) {
        this.webLoginState = webLoginState;
    }
    
    public final int getTransSettingState() {
        return transSettingState;
    }
    
    public final void setTransSettingState(int transSettingState) {
        this.transSettingState = transSettingState;
    }
    
    public final int getIsDeleted() {
        return isDeleted;
    }
    
    public final void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("MailAccount [id=");
        builder.append(id);
        
        builder.append(", autoId=");
        builder.append(autoId);
        builder.append(", userId=");
        builder.append(userId);
        builder.append(", mailAccount=");
        builder.append(mailAccount);
        
        builder.append(", popState=");
        builder.append(popState);
        builder.append(", lastPopMsg=");
        builder.append(lastPopMsg);
        builder.append(", lastPopTime=");
        builder.append(lastPopTime);
        builder.append(", webLoginState=");
        builder.append(webLoginState);
        builder.append(", lastWebAccessMsg=");
        builder.append(lastWebAccessMsg);
        builder.append(", lastWebAccessTime=");
        builder.append(lastWebAccessTime);
        builder.append(", transSettingState=");
        builder.append(transSettingState);
        builder.append(", isDeleted=");
        builder.append(isDeleted);
        
        // Each getter only returns its field, so this part repeats the values printed just above.
        builder.append(", getAutoId()=");
        builder.append(getAutoId());
        builder.append(", getUserId()=");
        builder.append(getUserId());
        builder.append(", getMailAccount()=");
        builder.append(getMailAccount());
        builder.append(", getPopState()=");
        builder.append(getPopState());
        builder.append(", getLastPopMsg()=");
        builder.append(getLastPopMsg());
        builder.append(", getLastPopTime()=");
        builder.append(getLastPopTime());
        builder.append(", getWebLoginState()=");
        builder.append(getWebLoginState());
        builder.append(", getLastWebAccessMsg()=");
        builder.append(getLastWebAccessMsg());
        builder.append(", getLastWebAccessTime()=");
        builder.append(getLastWebAccessTime());
        builder.append(", getTransSettingState()=");
        builder.append(getTransSettingState());
        builder.append(", getIsDeleted()=");
        builder.append(getIsDeleted());
        
        // The getId()= label is followed by the id field itself.
        builder.append(", getId()=");
        builder.append(id);
        // getClass() appends as the word class and the fully qualified name, for example class
        // com.alnevio.u51.data.model.mail.MailAccount.
        builder.append(", getClass()=");
        builder.append(getClass());
        // This class overrides neither hashCode nor equals, so hashCode() is the identity hash,
        // and super.toString() prints the class name, @ and that hash in hex; two accounts with
        // identical fields still print differently.
        builder.append(", hashCode()=");
        builder.append(hashCode());
        builder.append(", toString()=");
        builder.append(super.toString());
        builder.append("]");
        return builder.toString();
    }
}
