/*
 * Builds and migrates the app's SQLite database file. onCreate runs every table and index
 * statement for a fresh install. onUpgrade walks numbered steps keyed on the old version and
 * applies each one the device has not yet seen, adding tables, columns and default values. Column
 * additions are guarded by hasColumn, which inspects the stored CREATE statement. A step that
 * finds its column already present skips both the ALTER and its follow-up data changes.
 */
package com.alnevio.u51.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alnevio.u51.data.db.schema.BankContract;
import com.alnevio.u51.data.db.schema.BankServiceExtContract;
import com.alnevio.u51.data.db.schema.BankServiceExtNewContract;
import com.alnevio.u51.data.db.schema.BillStageContract;
import com.alnevio.u51.data.db.schema.CategoryContract;
import com.alnevio.u51.data.db.schema.LocalRemindContract;
import com.alnevio.u51.data.db.schema.MailAccountContract;
import com.alnevio.u51.data.db.schema.MailBillRecordContract;
import com.alnevio.u51.data.db.schema.SafeboxCardContract;
import com.alnevio.u51.data.db.schema.ShoppingSheetNewContract;
import com.alnevio.u51.data.db.schema.SysMasterContract;
import com.alnevio.u51.data.db.schema.UserBankAccountContract;
import com.alnevio.u51.data.db.table.order.OrderInfoTable;
import com.alnevio.u51.data.db.bill.Bill;
import com.alnevio.u51.data.db.bill.BillReturn;
import com.alnevio.u51.data.db.bill.CreditSurplus;
import com.alnevio.u51.data.db.bill.UserBank;
import com.alnevio.u51.data.db.bill.UserCard;
import com.alnevio.u51.data.db.handinput.HandInputBill;
import com.alnevio.u51.data.db.handinput.HandInputShoppingSheet;
import com.alnevio.u51.data.db.alipay.AlipayBill;
import com.alnevio.u51.data.db.alipay.AlipayBillLine;
import com.alnevio.u51.data.db.cash.Cash;
import com.alnevio.u51.data.db.debit.DebtBill;
import com.alnevio.u51.data.db.debit.DebtBillLine;
import com.alnevio.u51.data.db.bankimport.BankImportAll;

/**
 * 集中管理数据库的创建和升级
 * 
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // Schema version 13. Raising it runs onUpgrade, so every new table must be added both
        // there and in onCreate.
        super(context, "u51.db", null, 13);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {

        // A fresh database gets the full current schema here and never passes through onUpgrade,
        // so this list alone must produce what all upgrade steps together produce.
        db.execSQL(SysMasterContract.createTableSql());
        db.execSQL(BankContract.createTableSql());
        db.execSQL(UserBankAccountContract.createTableSql());
        // MailAccount and MailBillRecord use constant SQL strings while the other contracts build
        // theirs through methods.
        db.execSQL(MailAccountContract.CREATE_TABLE_SQL);
        db.execSQL(MailBillRecordContract.CREATE_TABLE_SQL);

        db.execSQL(BankServiceExtContract.createTableSql());

        db.execSQL(HandInputBill.getCreateTableSql());
        db.execSQL(HandInputShoppingSheet.getCreateTableSql());

        db.execSQL(UserBank.createTableSql());
        db.execSQL(CategoryContract.createTableSql());
        db.execSQL(Bill.createTableSql());
        db.execSQL(BillReturn.createTableSql());
        db.execSQL(BankServiceExtNewContract.createTableSql());

        /** 保险柜 */
        db.execSQL(SafeboxCardContract.createTableSql());
        /** 账单详情 */
        db.execSQL(ShoppingSheetNewContract.createTableSql());
        // Both indexes are created right after their table; running them earlier would fail
        // because the table would not exist yet.
        db.execSQL(ShoppingSheetNewContract.uniqueIndexSql());
        db.execSQL(ShoppingSheetNewContract.groupCodeIndexSql());
        /** 借记卡明细 */
        db.execSQL(DebtBillLine.createTableSql());
        /** 借记卡 */
        db.execSQL(DebtBill.createTableSql());
        /** 支付宝明细 */
        db.execSQL(AlipayBillLine.createTableSql());
        /** 支付宝 */
        db.execSQL(AlipayBill.createTableSql());
        /** 信用卡 */
        db.execSQL(CreditSurplus.createTableSql());

        /** 在线提醒 */
        db.execSQL(LocalRemindContract.createTableSql());
        /** 现金账 */
        db.execSQL(Cash.createTableSql());
        
        // 分期数据
        db.execSQL(BillStageContract.createTableSql());
        
        // 银行网银数据
        db.execSQL(BankImportAll.createTableSql());
        
        // 用户银行卡
        db.execSQL(UserCard.createTableSql());

        // 首页提示
        db.execSQL(OrderInfoTable.createTableSql());
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String message = "onUpgrade():oldVersion=" + oldVersion + ",newVersion=" + newVersion;

        // Set to 1 by the version 11 step whenever it adds any ShoppingSheetNew column, so the
        // zero-filling update there runs at most once.
        int need = 0;

        // The checks are separate ifs, not else-ifs, so older databases run every later step in
        // order; a version 1 database runs all twelve steps, a version 12 one only the last.
        if (oldVersion < 2) {
            db.execSQL(MailBillRecordContract.CREATE_TABLE_SQL);
        }

        if (oldVersion < 3) {
            db.execSQL(BankServiceExtContract.createTableSql());
        }

        if (oldVersion < 4) {
            db.execSQL(HandInputBill.getCreateTableSql());
            db.execSQL(HandInputShoppingSheet.getCreateTableSql());
        }

        if (oldVersion < 5) {
            db.execSQL(UserBank.createTableSql());
            db.execSQL(CategoryContract.createTableSql());
            db.execSQL(Bill.createTableSql());
            db.execSQL(BillReturn.createTableSql());
            db.execSQL(BankServiceExtNewContract.createTableSql());
        }

        if (oldVersion < 6) {
            /** 保险柜 */
            db.execSQL(SafeboxCardContract.createTableSql());
            /** 账单详情 */
            db.execSQL(ShoppingSheetNewContract.createTableSql());
            // As in onCreate, the ShoppingSheetNew indexes follow right after that table in this
            // step.
            db.execSQL(ShoppingSheetNewContract.uniqueIndexSql());
            db.execSQL(ShoppingSheetNewContract.groupCodeIndexSql());
            /** 借记卡明细 */
            db.execSQL(DebtBillLine.createTableSql());
            /** 借记卡 */
            db.execSQL(DebtBill.createTableSql());
            /** 支付宝明细 */
            db.execSQL(AlipayBillLine.createTableSql());
            /** 支付宝 */
            db.execSQL(AlipayBill.createTableSql());
            /** 信用卡 */
            db.execSQL(CreditSurplus.createTableSql());
        }

        if (oldVersion < 7) {
            // hasColumn keeps ALTER TABLE from failing with a duplicate column if the column is
            // already there.
            if (!hasColumn(db, "UserBankAccount", "bill_lines")) {
                db.execSQL(new StringBuffer()
                        .append("ALTER TABLE UserBankAccount ADD COLUMN bill_lines TEXT ")
                        .toString());
            }
            if (!hasColumn(db, "ShoppingSheetNew", "flag_update")) {
                db.execSQL(new StringBuffer()
                        .append("ALTER TABLE ShoppingSheetNew ADD COLUMN flag_update INTEGER DEFAULT 0 ")
                        .toString());
                // The update has a null where clause, so it touches every row: rows that existed
                // before the column was added are marked 1, while rows inserted later get the
                // column default of 0.
                ContentValues cv = new ContentValues();
                cv.put("flag_update", 1);
                db.update("ShoppingSheetNew", cv, null, null);
            }
            if (!hasColumn(db, "UserBank", "last_modify_time")) {
                db.execSQL(new StringBuffer()
                        .append("ALTER TABLE UserBank ADD COLUMN last_modify_time TEXT DEFAULT ''")
                        .toString());

                // Blanking val1 of the UserBank LastModifyTime row in SysMaster goes with the new
                // column, and happens only when the column was just added.
                ContentValues cv = new ContentValues();
                cv.put("val1", "");
                db.update("SysMaster", cv, "type = 'LastModifyTime' and name = 'UserBank'", null);
            }
            /** 现金账 */
            db.execSQL(Cash.createTableSql());
            /** 在线提醒 */
            db.execSQL(LocalRemindContract.createTableSql());
        }

        if (oldVersion < 8) {
            db.execSQL(BillStageContract.createTableSql());
        }

        if (oldVersion < 9) {
            db.execSQL(BankImportAll.createTableSql());
            // Every UserBankAccount row is removed when passing version 9, in the same step that
            // adds the bank import table.
            db.delete("UserBankAccount", null, null);
        }
        
        if (oldVersion < 10) {
            // UserCard is created here before the version 11 step alters it, which is why the
            // steps must run in ascending order.
            db.execSQL(UserCard.createTableSql());
        }

        if (oldVersion < 11) {
            need = 0;
            // 账单细账日分组
            if (!hasColumn(db, "ShoppingSheetNew", "group_order")) {
                db.execSQL(new StringBuffer()
                        .append("ALTER TABLE ShoppingSheetNew ADD COLUMN group_order INTEGER DEFAULT 0")
                        .toString());
                need = 1;
            }
            // 账单细账自定义分组 x
            if (!hasColumn(db, "ShoppingSheetNew", "pos_x")) {
                db.execSQL(new StringBuffer()
                        .append("ALTER TABLE ShoppingSheetNew ADD COLUMN pos_x INTEGER DEFAULT 0")
                        .toString());
                need = 1;
            }
            // 账单细账自定义分组 y
            if (!hasColumn(db, "ShoppingSheetNew", "pos_y")) {
                db.execSQL(new StringBuffer()
                        .append("ALTER TABLE ShoppingSheetNew ADD COLUMN pos_y INTEGER DEFAULT 0")
                        .toString());
                need = 1;
            }
            // 账单细账ATM标记
            if (!hasColumn(db, "ShoppingSheetNew", "atm")) {
                db.execSQL(new StringBuffer()
                        .append("ALTER TABLE ShoppingSheetNew ADD COLUMN atm INTEGER DEFAULT 0")
                        .toString());
                need = 1;
            }
            // Writes explicit zeros to all existing rows for the four new columns whenever at
            // least one of them was just added.
            if (need != 0) {
                // 添加默认值
                ContentValues values = new ContentValues();
                values.put("group_order", 0);
                values.put("pos_x", 0);
                values.put("pos_y", 0);
                values.put("atm", 0);
                db.update("ShoppingSheetNew", values, null, null);
            }

            // 用户银行卡 alias
            if (!hasColumn(db, "UserCard", "alias")) {
                // Adding the alias column also empties UserCard and removes its LastModifyTime
                // entry from SysMaster, so the card list starts over with no stored modification
                // time.
                db.execSQL(new StringBuffer()
                        .append("ALTER TABLE UserCard ADD COLUMN alias TEXT DEFAULT ''")
                        .toString());
                // 清空表数据并清空对应的最后修改时间
                db.delete("UserCard", null, null);
                // Both values are bound through the ? placeholders, type first, then name.
                db.delete("SysMaster", "type = ? and name = ?", new String[] {
                        "LastModifyTime", "UserCard" });
            }
        }
        if (oldVersion < 12) {
            // 添加balance字段
            if (!hasColumn(db, "ShoppingSheetNew", "balance")) {
                // Same pattern as the version 11 columns: add balance only if absent, then write 0
                // into every existing row.
                db.execSQL(new StringBuffer()
                        .append("ALTER TABLE ShoppingSheetNew ADD COLUMN balance INTEGER DEFAULT 0")
                        .toString());
                
                // 添加默认值
                ContentValues values = new ContentValues();
                values.put("balance", 0);
                db.update("ShoppingSheetNew", values, null, null);
            }
        }

        if (oldVersion < 13) {
            db.execSQL(OrderInfoTable.createTableSql());
        }
    }

    /**
     * Returns true when the text of the table's stored CREATE statement contains columnName, and
     * false when the table is missing or its statement is null.
     */
    private static boolean hasColumn(SQLiteDatabase db, String tableName, String columnName) {
        boolean isHave = false;
        Cursor cursor = null;
        String sql = String.format("select sql from sqlite_master where type = 'table' and name = '%s'", tableName);
        cursor = db.rawQuery(sql, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    String value = cursor.getString(cursor.getColumnIndex("sql"));
                    if (value != null) {
                        // contains is a plain substring test over the whole statement, so the name
                        // also matches inside a longer column name, a type or a default value.
                        isHave = value.contains(columnName);
                    }
                }
            } finally {
                if (cursor != null) {
                    // The cursor is closed in finally so it is released even if reading the row
                    // throws.
                    cursor.close();
                }
            }
        }
        return isHave;
    }
}
