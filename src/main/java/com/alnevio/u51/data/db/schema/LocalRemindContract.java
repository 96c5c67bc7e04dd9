/*
 * Gives the LocalRemind table a content URI and builds its CREATE TABLE statement for a caller to
 * execute.
 */
package com.alnevio.u51.data.db.schema;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 本地提醒表
 */
public final class LocalRemindContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://com.alnevio.u51/local_remind");

    /**
     * 建表语句
     * 
     * @return 建表语句
     */
    public static String createTableSql() {
        StringBuffer sb = new StringBuffer();

        // type, ub_id, bank_id and flag default to 0 and remind_time to ''. remind_desc and
        // remind_title have no default and are NULL when omitted, so readers of those two must
        // allow null.
        sb
        .append("CREATE TABLE IF NOT EXISTS LocalRemind(")
        .append("_id INTEGER PRIMARY KEY AUTOINCREMENT,")
        .append("type INTEGER DEFAULT 0,")
        .append("ub_id INTEGER DEFAULT 0,")
        .append("remind_time TEXT DEFAULT '',")
        .append("remind_desc TEXT,")
        .append("remind_title TEXT,")
        .append("bank_id INTEGER DEFAULT 0,")
        .append("flag INTEGER DEFAULT 0)");

        return sb.toString();
    }
    
}
