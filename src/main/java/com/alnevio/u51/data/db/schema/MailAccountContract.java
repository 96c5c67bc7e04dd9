package com.alnevio.u51.data.db.schema;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 邮箱账户表
 */
public interface MailAccountContract extends BaseColumns {

    /**
     * 邮箱账户 Content URI.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.alnevio.u51/mailaccount");

    /**
     * 邮箱账户 表创建sql
     */
    public static final String CREATE_TABLE_SQL = new StringBuffer().append("CREATE TABLE IF NOT EXISTS MailAccount(")
            .append("_id INTEGER PRIMARY KEY AUTOINCREMENT,").append("auto_id INTEGER DEFAULT 0,")
            .append("user_id INTEGER DEFAULT 0,").append("mail_account TEXT DEFAULT '',")
            .append("pop_state INTEGER DEFAULT 0,").append("last_pop_msg TEXT DEFAULT '',")
            .append("last_pop_time TEXT DEFAULT '',").append("web_login_state INTEGER DEFAULT 0,")
            .append("last_web_access_msg TEXT DEFAULT '',").append("last_web_access_time TEXT DEFAULT '',")
            .append("trans_setting_state INTEGER DEFAULT 0,").append("is_deleted INTEGER DEFAULT 0,")
            .append("local_pw TEXT DEFAULT '',").append("local_special_pw TEXT DEFAULT '',")
            .append("local_times INTEGER DEFAULT 0,").append("sync_status TEXT DEFAULT '')").toString();
}
