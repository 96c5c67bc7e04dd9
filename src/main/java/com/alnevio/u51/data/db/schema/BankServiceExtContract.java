/*
 * Gives the BankServiceExt table a content URI and builds the statement that creates it, keyed by
 * _id as BaseColumns expects.
 */
package com.alnevio.u51.data.db.schema;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 银行服务等信息更新表
 */
public final class BankServiceExtContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://com.alnevio.u51/bank_service");

    /**
     * 建表语句
     * 
     * @return 建表语句
     */
    public static String createTableSql() {
        StringBuffer sb = new StringBuffer();

        // Every column but _id has a default, so an insert naming only bank_id stores 0 for
        // auto_id and ord and empty strings for the two service columns.
        sb
        .append("CREATE TABLE IF NOT EXISTS BankServiceExt(")
        .append("_id INTEGER PRIMARY KEY AUTOINCREMENT,")
        .append("auto_id INTEGER DEFAULT 0,")
        .append("bank_id INTEGER DEFAULT 0,")
        .append("service_content SERVICE_TYPE DEFAULT '',")
        .append("service_type TEXT DEFAULT '',")
        .append("ord INTEGER DEFAULT 0)");
        
        return sb.toString();
    }
    
}
