/*
 * Reads and writes bill-line rows through the app's content provider, mapping each row to and from
 * DebitBillLineInfo with the same thirteen column names in readLine and saveLines. Reads open a
 * cursor, copy rows through readLine and close the cursor in a finally block. saveLines first
 * looks up which of the given ids are stored, then updates those and inserts the rest in one
 * applyBatch call. The two writers are synchronized on the class, so their calls in one process
 * run one at a time.
 */
package com.alnevio.u51.data.db.bill2;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;

import com.alnevio.u51.data.db.U51DataProvider;
import com.alnevio.u51.data.db.debit.DebtBillLine;
import com.alnevio.u51.data.model.debit.DebitBillLineInfo;

import java.util.ArrayList;
import java.util.List;

public final class BillLineStore {

    /**
     * Counts every row in the DebtBillLine table with a raw count query, returning 0 when the
     * provider gives no cursor or no row.
     */
    public static int countLines(Context context) {
        ContentResolver contentResolver = context.getContentResolver();

        StringBuffer sb = new StringBuffer();
        sb.append("select count(*) from DebtBillLine");

        // the selection is run as a raw sql statement
        Cursor cursor = contentResolver.query(U51DataProvider.rawQueryUri, null,
                sb.toString(), null, null);
        // The cursor is closed in finally even when the count is returned from inside the try.
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    return cursor.getInt(0);
                }
            }
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the first row whose line_id equals the given id, or null when the context is null or
     * nothing matches.
     */
    public static DebitBillLineInfo getLine(Context context, long line_id) {
        if (context == null) {
            return null;
        }

        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(DebtBillLine.contentUri, null,
                "line_id = ?",
                new String[] {
                    line_id + ""
                }, null);
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    return readLine(cursor);
                }
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Copies the row the cursor is on into a new DebitBillLineInfo. The caller must have moved the
     * cursor onto a row, and the query must include all thirteen columns read here, since
     * getColumnIndex gives -1 for a name that is not there.
     */
    private static DebitBillLineInfo readLine(Cursor cursor) {
        DebitBillLineInfo line = new DebitBillLineInfo();

        final long line_id = cursor.getLong(cursor.getColumnIndex("line_id"));
        final long people_id = cursor.getLong(cursor.getColumnIndex("people_id"));
        final int bank_id = cursor.getInt(cursor.getColumnIndex("bank_id"));
        final int status = cursor.getInt(cursor.getColumnIndex("status"));
        final String create_time = cursor.getString(cursor.getColumnIndex("create_time"));
        final String last_modify_time = cursor.getString(cursor.getColumnIndex(
                "last_modify_time"));
        final String bill_month = cursor.getString(cursor.getColumnIndex("bill_month"));
        final String name_on_bill = cursor.getString(cursor.getColumnIndex(
                "name_on_bill"));
        final double balance = cursor.getDouble(cursor.getColumnIndex("balance"));
        final String card_nums = cursor.getString(cursor.getColumnIndex("card_nums"));
        final String full_card_nums = cursor.getString(cursor.getColumnIndex(
                "full_card_nums"));
        final long card_id = cursor
                .getLong(cursor.getColumnIndex("card_id"));
        final long user_id = cursor
                .getLong(cursor.getColumnIndex("user_id"));

        line.setLineId(line_id);
        line.setPeopleId(people_id);
        line.setBankId(bank_id);
        line.setStatus(status);
        line.setCreateTime(create_time);
        line.setLastModifyTime(last_modify_time);
        line.setBillMonth(bill_month);
        line.setNameOnBill(name_on_bill);
        line.setBalance(balance);
        line.setCardNums(card_nums);
        line.setFullCardNums(full_card_nums);
        line.setCardId(card_id);
        line.setUserId(user_id);

        return line;
    }

    /**
     * Collects every row with the given user_id in cursor order; it returns null, not an empty
     * list, when nothing matches or the context is null.
     */
    public static List<DebitBillLineInfo> getLinesByUser(Context context, String user_id) {
        if (context == null) {
            return null;
        }

        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(DebtBillLine.contentUri, null,
                "user_id = ?",
                new String[] {
                    user_id
                }, null);
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    List<DebitBillLineInfo> lines = new ArrayList<>();
                    do {
                        lines.add(readLine(cursor));
                    } while (cursor.moveToNext());
                    return lines;
                }
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Upserts the given lines by line_id in one batch. Failures inside applyBatch are printed and
     * not rethrown, so the caller gets no signal.
     */
    public static synchronized void saveLines(Context context, List<DebitBillLineInfo> lines) {
        if (context == null || lines == null || lines.isEmpty()) {
            return;
        }

        ArrayList<ContentProviderOperation> cpos = new ArrayList<>();

        ContentProviderOperation.Builder builder = null;

        ContentResolver contentResolver = context.getContentResolver();

        List<Long> exists = new ArrayList<>();

        // find the lines that are already stored, so they are updated instead of inserted
        if (lines.size() > 0) {
            // For ids 5 and 9 this builds "line_id in(5,9)": each id gets a trailing comma, and
            // the last one is removed before the closing parenthesis.
            StringBuffer sb = new StringBuffer();
            sb.append("line_id in(");
            for (DebitBillLineInfo line : lines) {
                sb.append(line.getLineId()).append(",");
            }
            sb.deleteCharAt(sb.length() - 1);

            sb.append(")");

            Cursor cursor = contentResolver.query(DebtBillLine.contentUri,
                    new String[] {
                        "line_id",
                    }, sb.toString(), null, null);
            try {
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            exists.add(cursor
                                    .getLong(cursor.getColumnIndex("line_id")));
                        } while (cursor.moveToNext());
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        // Every line becomes one operation; with id 5 stored and id 9 new, id 5 gets an update
        // selected by "line_id = 5" and id 9 an insert. Two entries with the same id that is not
        // yet stored both become inserts, since exists is not updated inside this loop.
        for (DebitBillLineInfo line : lines) {
            ContentValues values = new ContentValues();
            values.put("line_id", line.getLineId());
            values.put("people_id", line.getPeopleId());
            values.put("bank_id", line.getBankId());
            values.put("status", line.getStatus());
            values.put("create_time", line.getCreateTime());
            values.put("last_modify_time", line.getLastModifyTime());
            values.put("bill_month", line.getBillMonth());
            values.put("name_on_bill", line.getNameOnBill());
            values.put("balance", line.getBalance());
            values.put("card_nums", line.getCardNums());
            values.put("full_card_nums", line.getFullCardNums());
            values.put("card_id", line.getCardId());
            values.put("user_id", line.getUserId());

            boolean isExist = false;
            long nlid = line.getLineId();
            // Linear scan of the stored ids, so the work grows with the number of lines times the
            // number of ids found.
            for (long olid : exists) {
                if (nlid == olid) {
                    isExist = true;
                    break;
                }
            }

            if (isExist) {
                builder = ContentProviderOperation.newUpdate(DebtBillLine.contentUri)
                        .withValues(values).withSelection("line_id = " + nlid, null);
            } else {
                builder = ContentProviderOperation.newInsert(DebtBillLine.contentUri)
                        .withValues(values);
            }
            cpos.add(builder.build());
        }

        try {
            // All operations go to the provider in one batch, in list order.
            contentResolver.applyBatch("com.alnevio.u51", cpos);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every row whose line_id is in the array; for {3, 7} the selection is "line_id
     * in(3,7)". Nothing happens for a null context or a null or empty array.
     */
    public static synchronized void deleteLines(Context context, long[] line_ids) {
        if (context == null || line_ids == null || line_ids.length == 0) {
            return;
        }

        ContentResolver contentResolver = context.getContentResolver();
        StringBuffer sb = new StringBuffer();
        sb.append("line_id in(");
        for (long id : line_ids) {
            sb.append(id).append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        sb.append(")");

        contentResolver.delete(DebtBillLine.contentUri, sb.toString(), null);
    }

}
