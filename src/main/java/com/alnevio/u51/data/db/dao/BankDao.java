/*
 * Reads and writes bank rows through the content provider at BankContract.CONTENT_URI, carrying
 * each row in an AccountRecord whose general-purpose setters hold the bank columns. getAllBanks
 * turns every row, ordered by order_index, into a record. saveBanks does the reverse as an upsert:
 * it first asks which of the given bank_id values already have a row, then queues an update for
 * those and an insert for the rest, and runs them all in one applyBatch call. Both methods are
 * static synchronized, so they share the class lock and a read never overlaps a save from this
 * class in the same process.
 */
package com.alnevio.u51.data.db.dao;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;

import com.alnevio.u51.data.db.schema.BankContract;
import com.alnevio.u51.data.model.AccountRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds no state; each method works only through the ContentResolver of the Context passed in.
 */
public final class BankDao {
    /**
     * Returns a new list that is empty, never null, when the provider gives no cursor or no rows;
     * the caller owns the list.
     */
    public static synchronized List getAllBanks(Context context) {
        List banks;
        banks = new ArrayList();
        // A null projection asks for all columns, and sorting by order_index ASC sets the list
        // order, so a lower order_index comes first.
        Cursor cursor = context.getContentResolver().query(BankContract.CONTENT_URI, null, null, null, "order_index ASC");
        if(cursor != null) {
            try {
                if(cursor.moveToFirst()) {
                    do {
                        AccountRecord record = new AccountRecord();
                        int id = cursor.getInt(cursor.getColumnIndex("bank_id"));
                        String bankName = cursor.getString(cursor.getColumnIndex("bank_name"));
                        String simpleName = cursor.getString(cursor.getColumnIndex("simple_name"));
                        String fullName = cursor.getString(cursor.getColumnIndex("full_name"));
                        int deleteState = cursor.getInt(cursor.getColumnIndex("isDeleted"));
                        String logoPath = cursor.getString(cursor.getColumnIndex("logo"));
                        String shortTel = cursor.getString(cursor.getColumnIndex("short_tel"));
                        String longTel = cursor.getString(cursor.getColumnIndex("long_tel"));
                        int maxFreePeriod = cursor.getInt(cursor.getColumnIndex("max_free_peirod"));
                        String pointMall = cursor.getString(cursor.getColumnIndex("point_mall"));
                        int order = cursor.getInt(cursor.getColumnIndex("order_index"));
                        // Pairs used here: bank_id to recordId, bank_name to title, simple_name to
                        // subtitle, full_name to remark, isDeleted to level, logo to startTime,
                        // short_tel to endTime, long_tel to ownerName, max_free_peirod to count,
                        // point_mall to url, order_index to total; saveBanks writes back through
                        // the same pairs, so both sides must change together.
                        record.setRecordId(id);
                        record.setTitle(bankName);
                        record.setSubtitle(simpleName);
                        record.setRemark(fullName);
                        record.setLevel(deleteState);
                        record.setStartTime(logoPath);
                        record.setEndTime(shortTel);
                        record.setOwnerName(longTel);
                        record.setCount(maxFreePeriod);
                        record.setUrl(pointMall);
                        record.setTotal(order);
                        banks.add(record);
                    } while (cursor.moveToNext());
                }
            } catch (Throwable e) {
                // On any error the cursor is closed here before rethrowing, because the close
                // after the try is skipped when the exception propagates.
                if(cursor != null) {
                    cursor.close();
                }
                throw e;
            }
        }
        // Normal path: the cursor is closed only after every row has been copied out.
        if(cursor != null) {
            cursor.close();
        }
        return banks;
    }

    /**
     * Returns at once for a null or empty list. Each record's recordId decides update or insert;
     * batch failures are printed and the method returns normally either way.
     */
    public static synchronized void saveBanks(Context context, List records) {
        if(records == null || records.isEmpty())
            return;
        ContentResolver contentResolver = context.getContentResolver();
        ArrayList operations = new ArrayList();
        List existIds = new ArrayList();
        if(records.size() > 0) {
            StringBuffer selection = new StringBuffer();
            selection.append("bank_id in(");
            java.lang.Object record;
            // Appends each recordId and a comma, so ids 3 and 8 give "bank_id in(3,8,"; every
            // element must be an AccountRecord or the cast throws ClassCastException.
            for(Iterator iterator = records.iterator(); iterator.hasNext(); selection.append(((AccountRecord) (record)).getRecordId()).append(","))
                record = iterator.next();

            // Drops the trailing comma and closes the list, turning "bank_id in(3,8," into
            // "bank_id in(3,8)"; the list is never empty here because of the early return.
            selection.deleteCharAt(selection.length() - 1);
            selection.append(")");
            // Only bank_id is projected, since this query just learns which of the given ids are
            // already stored.
            Cursor cursor = contentResolver.query(BankContract.CONTENT_URI, new String[] {
                "bank_id"
            }, selection.toString(), null, null);
            if(cursor != null) {
                try {
                    if(cursor.moveToFirst()) {
                        do {
                            int id = cursor.getInt(cursor.getColumnIndex("bank_id"));
                            existIds.add(Integer.valueOf(id));
                        } while (cursor.moveToNext());
                    }
                } catch (Throwable e) {
                    // Same close-then-rethrow as in getAllBanks, so a failed lookup never leaves
                    // the cursor open.
                    if(cursor != null) {
                        cursor.close();
                    }
                    throw e;
                }
            }
            if(cursor != null) {
                cursor.close();
            }
        }
        // rows already stored are updated, the others inserted
        for(Iterator iterator = records.iterator(); iterator.hasNext(); ) {
            AccountRecord bank = (AccountRecord)iterator.next();
            ContentValues values = new ContentValues();
            values.put("bank_id", Integer.valueOf(bank.getRecordId()));
            values.put("bank_name", bank.getTitle());
            values.put("simple_name", bank.getSubtitle());
            values.put("full_name", bank.getRemark());
            values.put("isDeleted", Integer.valueOf(bank.getLevel()));
            values.put("logo", bank.getStartTime());
            values.put("short_tel", bank.getEndTime());
            values.put("long_tel", bank.getOwnerName());
            values.put("max_free_peirod", Integer.valueOf(bank.getCount()));
            values.put("order_index", Integer.valueOf(bank.getTotal()));
            values.put("point_mall", bank.getUrl());
            // Scans existIds in full; with 3 stored and 8 not, record 3 becomes an update and
            // record 8 an insert.
            int id = bank.getRecordId();
            boolean isExist = false;
            Iterator idIterator = existIds.iterator();
            do {
                if(!idIterator.hasNext())
                    break;
                if(id == ((Integer)idIterator.next()).intValue())
                    isExist = true;
            } while(true);
            // An update targets only the row whose bank_id equals the record's id and rewrites
            // every column, bank_id included; an insert adds a row with the same values.
            operations.add((isExist ? ContentProviderOperation.newUpdate(BankContract.CONTENT_URI).withValues(values).withSelection((new StringBuilder("bank_id = ")).append(id).toString(), null) : ContentProviderOperation.newInsert(BankContract.CONTENT_URI).withValues(values)).build());
        }

        try {
            // Operations run in the order queued, which follows the order of records.
            contentResolver.applyBatch("com.alnevio.u51", operations);
        } catch (RemoteException e) {
            // Both provider exceptions are only printed, so nothing reaches the caller.
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }
}
