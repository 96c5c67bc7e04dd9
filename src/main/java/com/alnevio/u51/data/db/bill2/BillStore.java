/*
 * Upserts and deletes bill rows keyed by bill_id through the app's content provider, following the
 * same steps as the bill-line store. saveBills queries which of the given bill_ids are already
 * stored, then builds one update or insert per bill and applies them together; deleteBills removes
 * rows by an id list. Both are synchronized on the class, so calls within one process run one at a
 * time.
 */
package com.alnevio.u51.data.db.bill2;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;

import com.alnevio.u51.data.db.debit.DebtBill;
import com.alnevio.u51.data.model.debit.DebitBillInfo;

import java.util.ArrayList;
import java.util.List;

public final class BillStore {

    /**
     * Nothing is written for a null context or a null or empty list; errors from applyBatch are
     * printed and not rethrown.
     */
    public static synchronized void saveBills(Context context, List<DebitBillInfo> bills) {
        if (context == null || bills == null || bills.isEmpty()) {
            return;
        }

        ArrayList<ContentProviderOperation> cpos = new ArrayList<>();

        ContentProviderOperation.Builder builder = null;

        ContentResolver contentResolver = context.getContentResolver();

        final List<Long> exists = new ArrayList<>();

        // find the bills that are already stored, so they are updated instead of inserted
        if (bills.size() > 0) {
            // For bill ids 11 and 12 the selection is "bill_id in(11,12)"; the trailing comma left
            // by the loop is deleted before ")" is added.
            StringBuffer sb = new StringBuffer();
            sb.append("bill_id in(");
            for (DebitBillInfo bill : bills) {
                sb.append(bill.getBillId()).append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            sb.append(")");

            Cursor cursor = contentResolver.query(DebtBill.contentUri, new String[] {
                "bill_id",
            }, sb.toString(), null, null);
            try {
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            exists.add(cursor.getLong(cursor.getColumnIndex("bill_id")));
                        } while (cursor.moveToNext());
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        // Each bill maps fifteen fields to columns, including the line_id of the line it belongs
        // to.
        for (DebitBillInfo bill : bills) {
            ContentValues values = new ContentValues();
            values.put("bill_id", bill.getBillId());
            values.put("people_id", bill.getPeopleId());
            values.put("line_id", bill.getLineId());
            values.put("bank_id", bill.getBankId());
            values.put("bill_month", bill.getBillMonth());
            values.put("card_nums", bill.getCardNums());
            values.put("full_card_nums", bill.getFullCardNums());
            values.put("name_on_card", bill.getNameOnCard());
            values.put("status", bill.getStatus());
            values.put("create_time", bill.getCreateTime());
            values.put("last_modify_time", bill.getLastModifyTime());
            values.put("income", bill.getIncome());
            values.put("payout", bill.getPayout());
            values.put("consume", bill.getConsume());
            values.put("user_id", bill.getUserId());

            boolean isExist = false;
            long nbid = bill.getBillId();
            // A bill counts as stored only when its id appeared in the lookup above; with 11
            // stored and 12 new, 11 gets an update selected by "bill_id = 11" and 12 an insert.
            for (long obid : exists) {
                if (nbid == obid) {
                    isExist = true;
                    break;
                }
            }

            if (isExist) {
                builder = ContentProviderOperation.newUpdate(DebtBill.contentUri)
                        .withValues(values).withSelection("bill_id = " + nbid, null);
            } else {
                builder = ContentProviderOperation.newInsert(DebtBill.contentUri)
                        .withValues(values);
            }

            cpos.add(builder.build());
        }

        try {
            // All operations are sent in one batch, in list order.
            contentResolver.applyBatch("com.alnevio.u51", cpos);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes rows whose bill_id is in the array, building the selection as saveBills does;
     * nothing happens for a null context or a null or empty array.
     */
    public static synchronized void deleteBills(Context context, long[] bill_ids) {
        if (context == null || bill_ids == null || bill_ids.length == 0) {
            return;
        }

        ContentResolver contentResolver = context.getContentResolver();

        StringBuffer sb = new StringBuffer();
        sb.append("bill_id in(");
        for (long id : bill_ids) {
            sb.append(id).append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        sb.append(")");

        contentResolver.delete(DebtBill.contentUri, sb.toString(), null);
    }


}
