/*
 * Builds the creation statement for BankServiceExtNEW, which holds the BankServiceExt columns plus
 * description and card_type, and exposes its content URI.
 */
package com.alnevio.u51.data.db.schema;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 银行服务等信息更新表
 */
public final class BankServiceExtNewContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://com.alnevio.u51/bank_service_new");

    /**
     * 建表语句
     * 
     * @return 建表语句
     */
    public static String createTableSql() {
        StringBuffer sb = new StringBuffer();

        // IF NOT EXISTS leaves an existing table untouched, so a column added to this list never
        // reaches a table created earlier. Omitted values fall back to 0 or ''.
        sb
        .append("CREATE TABLE IF NOT EXISTS BankServiceExtNEW(")
        .append("_id INTEGER PRIMARY KEY AUTOINCREMENT,")
        .append("auto_id INTEGER DEFAULT 0,")
        .append("bank_id INTEGER DEFAULT 0,")
        .append("service_content TEXT DEFAULT '',")
        .append("service_type TEXT DEFAULT '',")
        .append("ord INTEGER DEFAULT 0,")
        .append("description TEXT DEFAULT '',")
        .append("card_type INTEGER DEFAULT 0)");

        
        return sb.toString();
    }
    
}
