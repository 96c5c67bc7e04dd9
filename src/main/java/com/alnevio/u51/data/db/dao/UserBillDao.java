/*
 * Loads bill rows from the provider at BillStageContract.CONTENT_URI into CreditAccount objects,
 * either a single row by ub_id or every row for a user_id. Both lookups bind their key as a
 * selection argument and share cursorToUserBill for the column mapping; nothing here writes to the
 * provider.
 */
package com.alnevio.u51.data.db.dao;

import android.content.Context;
import android.database.Cursor;

import com.alnevio.u51.data.db.schema.BillStageContract;
import com.alnevio.u51.data.model.credit.CreditAccount;

import java.util.ArrayList;
import java.util.List;

public final class UserBillDao {
    /**
     * Returns the first row whose ub_id matches, or null when none match or the cursor is null;
     * billId becomes its decimal string for the placeholder, so 42 is bound as "42".
     */
    public static CreditAccount getUserBill(Context context, long billId) {
        CreditAccount account = null;
        Cursor cursor = context.getContentResolver().query(BillStageContract.CONTENT_URI, null, "ub_id = ?", new String[] { (new StringBuilder()).append(billId).toString() }, null);
        if(cursor != null)
            try {
                if(cursor.moveToFirst()) {
                    account = cursorToUserBill(cursor);
                }
            } catch (Throwable e) {
                // Closes the cursor before rethrowing, as the close after the try is skipped on
                // error.
                if(cursor != null)
                    cursor.close();
                throw e;
            }
        if(cursor != null)
            cursor.close();
        return account;
    }

    /**
     * Pairs used: user_id to accountId, bill_id to creditLimit, bank_id to accountType, ub_id to
     * createdTime, bill_date to accountName, stages to accountNote. It reads only the current row
     * and does not move the cursor.
     */
    private static CreditAccount cursorToUserBill(Cursor cursor) {
        CreditAccount account = new CreditAccount();
        long userId = cursor.getLong(cursor.getColumnIndex("user_id"));
        long billId = cursor.getLong(cursor.getColumnIndex("bill_id"));
        int bankId = cursor.getInt(cursor.getColumnIndex("bank_id"));
        long ubId = cursor.getLong(cursor.getColumnIndex("ub_id"));
        String billDate = cursor.getString(cursor.getColumnIndex("bill_date"));
        String stages = cursor.getString(cursor.getColumnIndex("stages"));
        account.setAccountId(userId);
        account.setCreditLimit(billId);
        account.setAccountType(bankId);
        account.setCreatedTime(ubId);
        account.setAccountName(billDate);
        account.setAccountNote(stages);
        return account;
    }

    /**
     * Returns null, not an empty list, when the cursor is null or no rows match; userId is bound
     * as given to the placeholder.
     */
    public static List getUserBillsByUser(Context context, String userId) {
        List list = null;
        Cursor cursor = context.getContentResolver().query(BillStageContract.CONTENT_URI, null, "user_id = ?", new String[] { userId }, null);
        if(cursor != null)
            try {
                if(cursor.moveToFirst()) {
                    list = new ArrayList();
                    do
                        list.add(cursorToUserBill(cursor));
                    while(cursor.moveToNext());
                }
            } catch (Throwable e) {
                if(cursor != null)
                    cursor.close();
                throw e;
            }
        if(cursor != null)
            cursor.close();
        return list;
    }
}
