/*
 * Describes the ShoppingSheetNew table through a content URI, its CREATE TABLE statement and two
 * index statements on it. A caller has to run createTableSql before either index statement, since
 * SQLite rejects an index on a table that does not exist. Each method builds a fresh string, so
 * the order only matters when the statements are executed, not when they are built.
 */
package com.alnevio.u51.data.db.schema;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 帐单明细表 （新）
 */
public final class ShoppingSheetNewContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://com.alnevio.u51/shopping_sheet_new");

    /**
     * 建立唯一索引的语句
     * 
     * @return 建立唯一索引语句
     */
    public static final String uniqueIndexSql() {
        // A unique index on (cost_id, io_type, not_out) makes SQLite reject a second row with the
        // same triple. All three columns default to 0, so two rows inserted without them both
        // become (0, 0, 0) and the second insert fails. Creating the index also fails if existing
        // rows already repeat a triple.
        StringBuffer sb = new StringBuffer();

        sb.append("CREATE UNIQUE INDEX IF NOT EXISTS SHOPPING_SHEET ").append(" ON ShoppingSheetNew")
                .append("(cost_id,io_type,not_out)");

        return sb.toString();
    }

    /**
     * 建立groupcode索引的语句
     * 
     * @return 建立groupcode索引语句
     */
    public static final String groupCodeIndexSql() {
        StringBuffer sb = new StringBuffer();

        // A plain, non-unique index on group_code speeds lookups and grouping by that column and
        // still allows repeated codes.
        sb.append("CREATE INDEX IF NOT EXISTS GROUP_CODE ").append(" ON ShoppingSheetNew").append("(group_code)");
        return sb.toString();
    }

    /**
     * 建表语句
     * 
     * @return 建表语句
     */
    public static String createTableSql() {
        StringBuffer sb = new StringBuffer();

        // Every column has a default of 0 or ''. That is why the unique index above treats unset
        // cost_id, io_type and not_out as the same value.
        sb.append("CREATE TABLE IF NOT EXISTS ShoppingSheetNew(")
                .append("_id INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("user_id TEXT DEFAULT '',")
                .append("bank_id INTEGER DEFAULT 0,")
                .append("line_id INTEGER DEFAULT 0,")
                .append("bill_id INTEGER DEFAULT 0,")
                .append("owner_id TEXT DEFAULT '',")
                .append("group_code TEXT DEFAULT '',")
                .append("last_modifytime TEXT DEFAULT '',")
                .append("pay_date TEXT DEFAULT '',")
                .append("out_type INTEGER DEFAULT 0,")
                .append("attr TEXT DEFAULT '',")
                .append("tag TEXT DEFAULT '',")
                .append("category_id INTEGER DEFAULT 0,")
                .append("tcategoryid INTEGER DEFAULT 0,")
                .append("cost_id INTEGER DEFAULT 0,")
                .append("io_type INTEGER DEFAULT 0,")
                .append("amount_money INTEGER DEFAULT 0,")
                .append("card_id INTEGER DEFAULT 0,")
                .append("card_nums TEXT DEFAULT '',")
                .append("post_date TEXT DEFAULT '',")
                .append("trans_date TEXT DEFAULT '',")
                .append("currency_type INTEGER DEFAULT 0,")
                .append("trans_addr TEXT DEFAULT '',")
                .append("opposite_card_no TEXT DEFAULT '',")
                .append("name_on_opposite_card TEXT DEFAULT '',")
                .append("opposite_bank TEXT DEFAULT '',")
                .append("is_transfer INTEGER DEFAULT 0,")
                .append("decription TEXT DEFAULT '',")
                .append("group_time TEXT DEFAULT '',")
                .append("note TEXT DEFAULT '',")
                .append("not_out INTEGER DEFAULT 0,")
                .append("flag_update INTEGER DEFAULT 0,")
                .append("group_order INTEGER DEFAULT 0,")
                .append("pos_x INTEGER DEFAULT 0,")
                .append("pos_y INTEGER DEFAULT 0,")
                .append("atm INTEGER DEFAULT 0,")
                .append("balance INTEGER DEFAULT 0)");

        return sb.toString();
    }

}
