/*
 * Counts mail bill records in MailBillRecordContract that belong to one user and mailbox name.
 */
package com.alnevio.u51.data.db.dao;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.alnevio.u51.data.db.schema.MailBillRecordContract;

public final class EmailDao {

    /**
     * The count(*) projection makes the provider return a single value in column 0. Arguments bind
     * in where order, userId then emailName, which is the reverse of the parameter order. Returns
     * 0 when the cursor is null or empty.
     */
    public static int countEmails(Context c, String emailName, String userId) {
        int count = 0;
        ContentResolver contentResolver = c.getContentResolver();
        String[] projections = { " count(*) " };
        String where = "user_id = ? and email_name = ? ";
        String[] whereArgs = new String[] { userId, emailName };
        Cursor cursor = contentResolver.query(
                MailBillRecordContract.CONTENT_URI, projections,
                where, whereArgs, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }
}
