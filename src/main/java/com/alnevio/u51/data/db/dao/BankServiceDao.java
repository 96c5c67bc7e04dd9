/*
 * Reads and upserts bank service rows through the provider at
 * BankServiceExtNewContract.CONTENT_URI, mapping each row into a BankService with the shared
 * helper cursorToBankService. The readers filter by bank_id and differ in sort order or in an
 * extra service_type filter, while getBankIds reports which banks have any service rows.
 * saveServices follows the same upsert pattern as the other DAOs here: it looks up which auto_id
 * values already exist, then queues an update for those and an insert for the rest and applies
 * them in one batch. Only saveServices is synchronized; the readers take no lock.
 */
package com.alnevio.u51.data.db.dao;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.util.SparseArray;

import com.alnevio.u51.data.db.schema.BankServiceExtNewContract;
import com.alnevio.u51.data.model.bank.BankService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds no state; every method goes through the Context's ContentResolver.
 */
public final class BankServiceDao {
    /**
     * Returns null, not an empty array, when the cursor is null or has no rows; otherwise a
     * SparseArray keyed by bank id whose value is the same id, so it acts as a set.
     */
    public static SparseArray getBankIds(Context context) {
        SparseArray bankIds = null;
        // Putting distinct into the projection makes it part of the selected column list, so each
        // bank_id comes back once.
        Cursor cursor = context.getContentResolver().query(BankServiceExtNewContract.CONTENT_URI, new String[] {"distinct  bank_id"}, null, null, null);
        if(cursor != null)
            try {
                if(cursor.moveToFirst()) {
                    bankIds = new SparseArray();
                    do {
                        int bankId = cursor.getInt(cursor.getColumnIndex("bank_id"));
                        // Even if an id came back twice, put would replace the earlier entry, so
                        // each id is stored once.
                        bankIds.put(bankId, Integer.valueOf(bankId));
                    } while(cursor.moveToNext());
                }
            } catch (Throwable e) {
                if(cursor != null)
                    cursor.close();
                throw e;
            }
        if(cursor != null)
            cursor.close();
        return bankIds;
    }

    /**
     * Reads only the row the cursor is on and never moves it, so the caller must position the
     * cursor first. auto_id and ord are not read, leaving whatever a new BankService holds for
     * them.
     */
    private static BankService cursorToBankService(Cursor cursor) {
        BankService service = new BankService();
        String content = cursor.getString(cursor.getColumnIndex("service_content"));
        int type = cursor.getInt(cursor.getColumnIndex("service_type"));
        int bankId = cursor.getInt(cursor.getColumnIndex("bank_id"));
        int cardType = cursor.getInt(cursor.getColumnIndex("card_type"));
        String desc = cursor.getString(cursor.getColumnIndex("description"));
        service.setServiceType(type);
        service.setServiceContent(content);
        service.setBankId(bankId);
        service.setCardType(cardType);
        service.setDescription(desc);
        return service;
    }

    /**
     * Returns null when the cursor is null or no rows match, else that bank's services sorted by
     * service_type ascending. The int bankId is appended straight into the selection, so 12 gives
     * "bank_id = 12".
     */
    public static List getServicesByBank(Context context, int bankId) {
        List services = null;
        ContentResolver contentResolver = context.getContentResolver();
        StringBuffer selection = new StringBuffer();
        selection.append("bank_id = ").append(bankId);
        Cursor cursor = contentResolver.query(BankServiceExtNewContract.CONTENT_URI, null, selection.toString(), null, "service_type asc");
        if(cursor != null)
            try {
                if(cursor.moveToFirst()) {
                    services = new ArrayList();
                    do
                        services.add(cursorToBankService(cursor));
                    while(cursor.moveToNext());
                }
            } catch (Throwable e) {
                if(cursor != null)
                    cursor.close();
                throw e;
            }
        if(cursor != null)
            cursor.close();
        return services;
    }

    /**
     * Upserts keyed on auto_id; null or empty input returns at once, and batch failures are
     * printed, not thrown.
     */
    public static synchronized void saveServices(Context context, List bankservices) {
        if(bankservices == null || bankservices.isEmpty())
            return;
        ArrayList operations = new ArrayList();
        ContentResolver contentResolver = context.getContentResolver();
        List existIds = new ArrayList();
        if(bankservices.size() > 0) {
            StringBuffer selection = new StringBuffer();
            selection.append("auto_id in(");
            java.lang.Object service;
            // Builds the id list one auto_id and comma at a time, e.g. ids 5 and 9 give "auto_id
            // in(5,9,"; each element must be a BankService.
            for(Iterator iterator = bankservices.iterator(); iterator.hasNext(); selection.append(((BankService) (service)).getAutoId()).append(","))
                service = iterator.next();

            // Removes the trailing comma so the clause reads "auto_id in(5,9)"; the list cannot be
            // empty here because of the early return.
            selection.deleteCharAt(selection.length() - 1);
            selection.append(")");
            // Only auto_id is fetched; values are read as long to match the long ids compared
            // below.
            Cursor cursor = contentResolver.query(BankServiceExtNewContract.CONTENT_URI, new String[] {
                "auto_id"
            }, selection.toString(), null, null);
            if(cursor != null) {
                try {
                    if(cursor.moveToFirst()) {
                        do {
                            long id = cursor.getLong(cursor.getColumnIndex("auto_id"));
                            existIds.add(Long.valueOf(id));
                        } while (cursor.moveToNext());
                    }
                } catch (Throwable e) {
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
        for(Iterator iterator = bankservices.iterator(); iterator.hasNext(); ) {
            BankService service = (BankService)iterator.next();
            ContentValues values = new ContentValues();
            values.put("auto_id", Long.valueOf(service.getAutoId()));
            values.put("bank_id", Integer.valueOf(service.getBankId()));
            values.put("service_content", service.getServiceContent());
            values.put("service_type", Integer.valueOf(service.getServiceType()));
            values.put("ord", Integer.valueOf(service.getOrd()));
            values.put("card_type", Integer.valueOf(service.getCardType()));
            values.put("description", service.getDescription());
            long id = service.getAutoId();
            boolean isExist = false;
            Iterator idIterator = existIds.iterator();
            // Checks every stored id; isExist turns true on any match, so auto_id 5 stored and 9
            // new gives one update and one insert.
            do {
                if(!idIterator.hasNext())
                    break;
                if(id == ((Long)idIterator.next()).longValue())
                    isExist = true;
            } while(true);
            // An update is limited to the row with that auto_id and writes every column, auto_id,
            // bank_id and ord included; an insert adds the same values as a new row.
            operations.add((isExist ? ContentProviderOperation.newUpdate(BankServiceExtNewContract.CONTENT_URI).withValues(values).withSelection((new StringBuilder("auto_id = ")).append(id).toString(), null) : ContentProviderOperation.newInsert(BankServiceExtNewContract.CONTENT_URI).withValues(values)).build());
        }
        try {
            // Operations are applied in queued order, matching the order of the input list.
            contentResolver.applyBatch("com.alnevio.u51", operations);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like getServicesByBank but sorts by auto_id ascending instead of service_type; still
     * returns null when nothing matches.
     */
    public static List getServicesByBankOrderByAutoId(Context context, int bankId) {
        List services = null;
        ContentResolver contentResolver = context.getContentResolver();
        StringBuffer selection = new StringBuffer();
        selection.append("bank_id = ").append(bankId);
        Cursor cursor = contentResolver.query(BankServiceExtNewContract.CONTENT_URI, null, selection.toString(), null, "auto_id asc");
        if(cursor != null)
            try {
                if(cursor.moveToFirst()) {
                    services = new ArrayList();
                    do
                        services.add(cursorToBankService(cursor));
                    while(cursor.moveToNext());
                }
            } catch (Throwable e) {
                if(cursor != null)
                    cursor.close();
                throw e;
            }
        if(cursor != null)
            cursor.close();
        return services;
    }

    /**
     * Returns that bank's services whose service_type is 7, ordered by auto_id; null when the
     * cursor is null, when no rows match, or when an Exception is caught and printed.
     */
    public static List getBankServicesOfType7(Context context, int bankId) {
        List list = null;
        ContentResolver cr = context.getContentResolver();
        String projection[] = null;
        String selection = "bank_id = ? AND service_type = ?";
        // Both values are bound as strings to the two placeholders, so bankId 12 gives {"12",
        // "7"}.
        String selectionArgs[] = {
            (new StringBuilder()).append(bankId).toString(), "7"
        };
        String orderBy = "auto_id asc";
        Cursor cursor = cr.query(BankServiceExtNewContract.CONTENT_URI, projection, selection, selectionArgs, orderBy);
        if(cursor != null)
            try {
                // This early return still runs the finally block, so the cursor is closed on this
                // path too.
                if(cursor.getCount() == 0)
                    return list;
                List found = new ArrayList();
                if(cursor.moveToFirst()) {
                    do
                        found.add(cursorToBankService(cursor));
                    while(cursor.moveToNext());
                }
                return found;
            }
            catch(Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on every path out of the try, so the cursor is closed exactly once whether
                // the method returns a list, returns null or catches an error.
                if(cursor != null)
                    cursor.close();

            }
        return list;
    }
}
