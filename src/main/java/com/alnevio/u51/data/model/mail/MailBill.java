/*
 * Serializable record of one bill mail: its id, subject, user and mail account ids, int codes for
 * the mail's kind, source and analysis, analysis and state messages, a status and three time
 * strings. Values are stored as given through setters, and toString prints every field in
 * declaration order for logging.
 */
package com.alnevio.u51.data.model.mail;

import java.io.Serializable;

/**
 * 邮件账单
 */
public final class MailBill implements Serializable {
    private long mailId;        //  邮件ID
    private String mailSubject; //  邮件主题
    /**
     * Held as a long, unlike MailAccount, whose userId is an int.
     */
    private long userId;        //  用户ID
    /**
     * mailType, fromType, analyseType and status are int codes defaulting to 0; nothing here maps
     * them to meanings or checks their range.
     */
    private int mailType;
    private int fromType;
    private int analyseType;
    private String analyseMsg;          // 邮件解析消息
    private String stateMsg;            // 邮件解析状态消息
    private int status;
    // 邮箱账号ID
    private long mailAccountId;
    /**
     * The three times stay strings exactly as set, with no parsing, so their format is whatever
     * the caller supplies and null is allowed.
     */
    private String analyseTime;         // 解析时间
    private String createTime;          // 创建时间
    private String sendTime;            // 发送时间

    public final long getMailId() {
        return mailId;
    }

    public final void setMailId(long mailId) {
        this.mailId = mailId;
    }

    public final long getUserId() {
        return userId;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }

    public final void setMailType(int mailType) {
        this.mailType = mailType;
    }
    
    public final void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public final void setAnalyseType(int analyseType) {
        this.analyseType = analyseType;
    }

    public final void setAnalyseMsg(String analyseMsg) {
        this.analyseMsg = analyseMsg;
    }
    
    public final void setStateMsg(String stateMsg) {
        this.stateMsg = stateMsg;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final long getMailAccountId() {
        return mailAccountId;
    }

    public final void setMailAccountId(long mailAccountId) {
        this.mailAccountId = mailAccountId;
    }

    public final void setMailSubject(String mailSubject) {
        this.mailSubject = mailSubject;
    }
    
    public final void setAnalyseTime(String analyseTime) {
        this.analyseTime = analyseTime;
    }
    
    public final void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public final String getMailSubject() {
        return mailSubject;
    }
    
    public final String getStateMsg() {
        return stateMsg;
    }
    
    public final String getAnalyseTime() {
        return analyseTime;
    }
    
    public final String getCreateTime() {
        return createTime;
    }

    public final void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public final String getSendTime() {
        return sendTime;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("MailBill [mailId=");
        builder.append(mailId);
        
        builder.append(", mailSubject=");
        builder.append(mailSubject);
        builder.append(", userId=");
        builder.append(userId);
        builder.append(", mailType=");
        builder.append(mailType);
        builder.append(", fromType=");
        builder.append(fromType);
        builder.append(", analyseType=");
        builder.append(analyseType);
        builder.append(", analyseMsg=");
        builder.append(analyseMsg);
        builder.append(", stateMsg=");
        builder.append(stateMsg);
        builder.append(", status=");
        builder.append(status);
        builder.append(", mailAccountId=");
        builder.append(mailAccountId);
        builder.append(", analyseTime=");
        builder.append(analyseTime);
        builder.append(", createTime=");
        builder.append(createTime);
        // Unlike the other labels this one has no space after the comma, so the tail reads
        // createTime=X,sendTime=Y].
        builder.append(",sendTime=");
        builder.append(sendTime);
        builder.append("]");
        return builder.toString();
    }
}
