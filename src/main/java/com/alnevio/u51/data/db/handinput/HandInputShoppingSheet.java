/*
 * Holds the content URI and the CREATE TABLE statement for the HandInputShoppingSheet table, keyed
 * by an autoincrement _id with other columns defaulting to 0 or an empty string.
 */
package com.alnevio.u51.data.db.handinput;

import android.net.Uri;
import android.provider.BaseColumns;

public final class HandInputShoppingSheet implements BaseColumns {
    public static final Uri CONTENT_URI;

    static {
        CONTENT_URI = Uri.parse("content://com.alnevio.u51/hand_input_shopping_sheet");
    }

    /**
     * Only the last column, modify_time, has no trailing comma, so a new column added after it
     * needs one; IF NOT EXISTS leaves an existing table unchanged.
     */
    public static String getCreateTableSql() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("CREATE TABLE IF NOT EXISTS HandInputShoppingSheet(");
        // _ID from BaseColumns is the autoincrement key; auto_id is an ordinary integer column
        // defaulting to 0.
        buffer.append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,auto_id").append(" INTEGER DEFAULT 0,");
        buffer.append("user_id").append(" TEXT DEFAULT '',");
        buffer.append("mid").append(" INTEGER DEFAULT 0,");
        buffer.append("alert_name").append(" TEXT DEFAULT '',");
        buffer.append("period_no").append(" TEXT DEFAULT '',");
        buffer.append("period_amount").append(" TEXT DEFAULT '',");
        buffer.append("remark").append(" TEXT DEFAULT '',");
        buffer.append("status").append(" INTEGER DEFAULT 0,");
        buffer.append("pay_date_time").append(" TEXT DEFAULT '',");
        buffer.append("create_time").append(" TEXT DEFAULT '',");
        buffer.append("modify_time").append(" TEXT DEFAULT ''");
        buffer.append(")");
        return buffer.toString();
    }
}
