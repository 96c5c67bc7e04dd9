/*
 * Holds the content URI and the CREATE TABLE statement for the HandInputBill table, whose key is
 * an autoincrement _id from BaseColumns and whose other columns default to 0 or an empty string.
 */
package com.alnevio.u51.data.db.handinput;

import android.net.Uri;
import android.provider.BaseColumns;

public final class HandInputBill implements BaseColumns {
    /**
     * Set once in the static block and shared by every caller.
     */
    public static final Uri CONTENT_URI;

    static {
        CONTENT_URI = Uri.parse("content://com.alnevio.u51/hand_input_bill");
    }

    /**
     * Every column but the last ends with a comma, so a column added after modify_time needs a
     * comma on that line. IF NOT EXISTS makes the statement do nothing on an existing table, so
     * new columns here never reach a table that is already there.
     */
    public static String getCreateTableSql() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("CREATE TABLE IF NOT EXISTS HandInputBill(");
        // _ID is BaseColumns' "_id" and is the key; auto_id is a separate plain integer column
        // defaulting to 0.
        buffer.append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,auto_id").append(" INTEGER DEFAULT 0,");
        buffer.append("user_id").append(" TEXT DEFAULT '',");
        buffer.append("alert_name").append(" TEXT DEFAULT '',");
        buffer.append("period").append(" INTEGER DEFAULT 0,");
        buffer.append("period_type").append(" INTEGER DEFAULT 0,");
        buffer.append("period_amount").append(" TEXT DEFAULT '',");
        // period_amount and peroid_amount are created as two separate TEXT columns.
        buffer.append("peroid_amount").append(" TEXT DEFAULT '',");
        buffer.append("remark").append(" TEXT DEFAULT '',");
        buffer.append("pay_date").append(" TEXT DEFAULT '',");
        buffer.append("period_no").append(" INTEGER DEFAULT 0,");
        buffer.append("status").append(" INTEGER DEFAULT 0,");
        buffer.append("next_alert_date").append(" TEXT DEFAULT '',");
        buffer.append("total_period").append(" INTEGER DEFAULT 0,");
        buffer.append("create_time").append(" TEXT DEFAULT '',");
        buffer.append("modify_time").append(" TEXT DEFAULT ''");
        buffer.append(")");
        return buffer.toString();
    }
}
