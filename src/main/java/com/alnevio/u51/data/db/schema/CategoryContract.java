/*
 * Builds the statement that creates the Category table and exposes its content URI; rows carry
 * their own category_id and parent_id next to the local _id key.
 */
package com.alnevio.u51.data.db.schema;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 卡/账单里交易的分类表
 */
public final class CategoryContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://com.alnevio.u51/category");

    /**
     * 建表语句
     * 
     * @return 建表语句
     */
    public static String createTableSql() {
        StringBuffer sb = new StringBuffer();

        // Without defaults, omitted columns are NULL. Times are stored as TEXT, so they sort and
        // compare as strings, not numbers.
        sb
        .append("CREATE TABLE IF NOT EXISTS Category(")
        .append("_id INTEGER PRIMARY KEY AUTOINCREMENT,")
        .append("category_id INTEGER,")
        .append("category_name TEXT,")
        .append("status INTEGER,")
        .append("create_time TEXT,")
        .append("last_modify_time TEXT,")
        .append("parent_id INTEGER,")
        .append("io_type INTEGER,")
        .append("category_type INTEGER,")
        .append("attribute TEXT)");
        
        return sb.toString();
    }
    
}
