package com.alnevio.u51.data.db.schema;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 邮箱账单解析记录表,数据库表字段说明
 */
public interface MailBillRecordContract extends BaseColumns {

    /**
     * 邮箱账单解析记录（邮件记录表） Content URI.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.alnevio.u51/mailbillrecord");

    /**
     * 邮箱账单解析记录（邮件记录表） 表创建sql
     */
    public static final String CREATE_TABLE_SQL = new StringBuffer()
            .append("CREATE TABLE IF  NOT  EXISTS MailBillRecord(").append("_id  INTEGER  PRIMARY  KEY  AUTOINCREMENT,")
            .append("user_id  TEXT  DEFAULT '',")
            .append("mail_id INTEGER DEFAULT  0,")
            .append("mail_account_id  INTEGER DEFAULT  0,")
            .append("mail_subject TEXT DEFAULT '',")
            .append("state_msg  TEXT  DEFAULT '',")
            .append("analyse_time TEXT  DEFAULT '',")
            .append("create_time  TEXT  DEFAULT '',")
            .append("send_time TEXT DEFAULT '',")
            .append("email_name TEXT DEFAULT ''").append(")").toString();
}
