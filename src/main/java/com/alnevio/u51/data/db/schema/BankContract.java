/*
 * Gives the Bank table a content URI and builds its CREATE TABLE statement for a caller to
 * execute; the _id key is the column that BaseColumns._ID names.
 */
package com.alnevio.u51.data.db.schema;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 银行信息表
 */
public final class BankContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://com.alnevio.u51/bank");

    /**
     * 建表语句
     * 
     * @return 建表语句
     */
    public static String createTableSql() {
        StringBuffer sb = new StringBuffer();

        // IF NOT EXISTS makes a second run do nothing on an existing table. No column has a
        // default, so any column left out of an insert stores NULL.
        sb
        .append("CREATE TABLE IF NOT EXISTS Bank(")
        .append("_id INTEGER PRIMARY KEY AUTOINCREMENT,")
        .append("bank_id INTEGER,")
        .append("bank_name TEXT,")
        .append("simple_name TEXT,")
        .append("full_name TEXT,")
        .append("isDeleted INTEGER,")
        .append("logo TEXT,")
        .append("short_tel TEXT,")
        .append("long_tel TEXT,")
        .append("max_free_peirod INTEGER,")
        .append("order_index INTEGER,")
        .append("point_mall TEXT)");
        
        return sb.toString();
    }
    
}
