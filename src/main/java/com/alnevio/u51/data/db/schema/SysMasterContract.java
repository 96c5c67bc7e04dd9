/*
 * Gives the SysMaster table a content URI and builds its CREATE TABLE statement. Its rows are
 * tagged by type and user_id and carry a name and two text values.
 */
package com.alnevio.u51.data.db.schema;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 系统主表
 */
public final class SysMasterContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://com.alnevio.u51/sysmaster");

    /**
     * 建表语句
     * 
     * @return 建表语句
     */
    public static String createTableSql() {
        StringBuffer sb = new StringBuffer();

        // All text columns default to '', so a value reads back as NULL only if a caller stores
        // NULL.
        sb
        .append("CREATE TABLE IF NOT EXISTS SysMaster(")
        .append("_id INTEGER PRIMARY KEY AUTOINCREMENT,")
        .append("type TEXT DEFAULT '',")
        .append("user_id TEXT DEFAULT '',")
        .append("name TEXT DEFAULT '',")
        .append("val1 TEXT DEFAULT '',")
        .append("val2 TEXT DEFAULT '')");
        
        return sb.toString();
    }
    
}
