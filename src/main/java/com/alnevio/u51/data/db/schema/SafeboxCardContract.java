/*
 * Gives the SafeboxCard table a content URI and builds its CREATE TABLE statement. Each row holds
 * one card's number, bank, dates, limit, photo fields and modification bookkeeping, keyed by _id
 * as BaseColumns expects.
 */
package com.alnevio.u51.data.db.schema;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 保险箱卡片表
 */
public final class SafeboxCardContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://com.alnevio.u51/safeboxcard");

    /**
     * 建表语句
     * 
     * @return 建表语句
     */
    public static String createTableSql() {
        StringBuffer sb = new StringBuffer();

        // The space after some commas is ignored by SQLite. Flags, orders and times default to 0,
        // so a new row starts with is_deleted and is_modified at 0. The text columns have no
        // default and are NULL when left out. The time columns here are INTEGER, so they compare
        // as numbers.
        sb.append("CREATE TABLE IF NOT EXISTS SafeboxCard(")
        .append("_id INTEGER PRIMARY KEY AUTOINCREMENT,")
        .append("user_id TEXT,")
        .append("card_no TEXT,")
        .append("bank_id INTEGER,")
        .append("bank_name TEXT,")
        .append("simple_name TEXT,")
        .append("valid_date TEXT,")
        .append("card_holder TEXT,")
        .append("bill_date TEXT, ")
        .append("pay_due_date TEXT, ")
        .append("card_limit TEXT,")
        .append("card_type TEXT,")
        .append("bill_date_type INTEGER DEFAULT 0,")
        .append("pay_date_type INTEGER DEFAULT 0,")
        .append("card_order INTEGER DEFAULT 0,")
        .append("remark TEXT,")
        .append("is_credit INTEGER DEFAULT 0,")
        .append("desc TEXT,")
        .append("positive_photo TEXT,")
        .append("negative_photo TEXT,")
        .append("is_deleted INTEGER DEFAULT 0, ")
        .append("is_modified INTEGER DEFAULT 0, ")
        .append("mongo_key TEXT,")
        .append("mongo_content TEXT,")
        .append("check_pwd TEXT,")
        .append("last_modify_time INTEGER DEFAULT 0,")
        .append("create_time INTEGER DEFAULT 0,")
        .append("last_back_time INTEGER DEFAULT 0 )");

        return sb.toString();
    }
    
}
