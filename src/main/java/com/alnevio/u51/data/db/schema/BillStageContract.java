/*
 * Gives the BillStage table a content URI and builds the SQL that creates it, with user, bill and
 * bank ids beside a date and a text stages column.
 */
package com.alnevio.u51.data.db.schema;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 分期查询
 */
public final class BillStageContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://com.alnevio.u51/bill_stage");

    /**
     * 建表语句
     * 
     * @return 建表语句
     */
    public static String createTableSql() {
        StringBuffer sb = new StringBuffer();

        // No column has a default, so a row inserted with only bill_id holds NULL in the rest.
        sb
        .append("CREATE TABLE IF NOT EXISTS BillStage(")
        .append("_id INTEGER PRIMARY KEY AUTOINCREMENT,")
        .append("user_id INTEGER,")
        .append("ub_id INTEGER,")
        .append("bill_id INTEGER,")
        .append("bank_id INTEGER,")
        .append("bill_date TEXT,")
        .append("stages TEXT)");
        
        return sb.toString();
    }
    
}
