/*
 * Reads and upserts category rows through the provider at CategoryContract.CONTENT_URI, carrying
 * each one in a RepaymentRecord whose setters hold the category columns. getAllCategories loads
 * every row in the provider's default order. saveCategories queries which of the given category_id
 * values already exist, queues an update for those and an insert for the others, and applies them
 * all in one applyBatch call. The column-to-field pairs used when reading match those used when
 * writing, so a change to one side needs the same change on the other.
 */
package com.alnevio.u51.data.db.dao;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;

import com.alnevio.u51.data.db.schema.CategoryContract;
import com.alnevio.u51.data.model.category.RepaymentRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CategoryDao {
    /**
     * Returns null only when context is null; otherwise a list, empty if the cursor is null or has
     * no rows. It is not synchronized, so unlike saveCategories it takes no lock.
     */
    public static List getAllCategories(Context context) {
        List repays = null;
        if(context != null) {
            repays = new ArrayList();
            // No sort order is given, so rows arrive in whatever order the provider returns by
            // default.
            Cursor cursor = context.getContentResolver().query(CategoryContract.CONTENT_URI, null, null, null, null);
            if(cursor != null)
                try {
                    if(cursor.moveToFirst()) {
                        do {
                            RepaymentRecord record = new RepaymentRecord();
                            int categoryId = cursor.getInt(cursor.getColumnIndex("category_id"));
                            String categoryName = cursor.getString(cursor.getColumnIndex("category_name"));
                            int status = cursor.getInt(cursor.getColumnIndex("status"));
                            String createTime = cursor.getString(cursor.getColumnIndex("create_time"));
                            String lastModifyTime = cursor.getString(cursor.getColumnIndex("last_modify_time"));
                            int parentId = cursor.getInt(cursor.getColumnIndex("parent_id"));
                            int ioType = cursor.getInt(cursor.getColumnIndex("io_type"));
                            int categoryType = cursor.getInt(cursor.getColumnIndex("category_type"));
                            String attri = cursor.getString(cursor.getColumnIndex("attribute"));
                            // Pairs used here: category_id to recordId, category_name to
                            // repayTitle, status to times, create_time to phone, last_modify_time
                            // to repayDate, parent_id to periodCount, io_type to status,
                            // category_type to overdueDays, attribute to bankName.
                            record.setRecordId(categoryId);
                            record.setRepayTitle(categoryName);
                            record.setTimes(status);
                            record.setPhone(createTime);
                            record.setRepayDate(lastModifyTime);
                            record.setPeriodCount(parentId);
                            record.setStatus(ioType);
                            record.setOverdueDays(categoryType);
                            record.setBankName(attri);
                            repays.add(record);
                        } while(cursor.moveToNext());
                    }
                } catch (Throwable e) {
                    // Closes the cursor before rethrowing, since the close below is skipped when
                    // an exception leaves the try.
                    if(cursor != null) {
                        cursor.close();
                    }
                    throw e;
                }
            if(cursor != null) {
                cursor.close();
            }
        }
        return repays;
    }

    /**
     * Returns at once for null or empty input; each record's recordId is the category_id that
     * decides update or insert, and batch failures are printed, not thrown.
     */
    public static synchronized void saveCategories(Context context, List categories) {
        if(categories == null || categories.isEmpty())
            return;
        ContentResolver contentResolver = context.getContentResolver();
        ArrayList operations = new ArrayList();
        List existIds = new ArrayList();
        if(categories.size() > 0) {
            StringBuffer selection = new StringBuffer();
            selection.append("category_id in(");
            java.lang.Object record;
            // Appends each recordId and a comma, so ids 4 and 7 give "category_id in(4,7,"; every
            // element must be a RepaymentRecord.
            for(Iterator iterator = categories.iterator(); iterator.hasNext(); selection.append(((RepaymentRecord) (record)).getRecordId()).append(","))
                record = iterator.next();

            // Trims the last comma and closes the list, giving "category_id in(4,7)".
            selection.deleteCharAt(selection.length() - 1);
            selection.append(")");
            // Only category_id is fetched, enough to tell stored ids from new ones.
            Cursor cursor = contentResolver.query(CategoryContract.CONTENT_URI, new String[] {
                "category_id"
            }, selection.toString(), null, null);
            if(cursor != null) {
                try {
                    if(cursor.moveToFirst()) {
                        do {
                            int id = cursor.getInt(cursor.getColumnIndex("category_id"));
                            existIds.add(Integer.valueOf(id));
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
        (new StringBuilder()).append("existIds len : ").append(existIds.size()).toString();
        // rows already stored are updated, the others inserted
        for(Iterator iterator = categories.iterator(); iterator.hasNext(); ) {
            RepaymentRecord category = (RepaymentRecord)iterator.next();
            ContentValues values = new ContentValues();
            values.put("category_id", Integer.valueOf(category.getRecordId()));
            values.put("category_name", category.getRepayTitle());
            values.put("status", Integer.valueOf(category.getTimes()));
            values.put("create_time", category.getPhone());
            values.put("last_modify_time", category.getRepayDate());
            values.put("parent_id", Integer.valueOf(category.getPeriodCount()));
            values.put("io_type", Integer.valueOf(category.getStatus()));
            values.put("category_type", Integer.valueOf(category.getOverdueDays()));
            values.put("attribute", category.getBankName());
            int id = category.getRecordId();
            boolean isExist = false;
            // Scans all stored ids; with 4 stored and 7 not, category 4 becomes an update and 7 an
            // insert.
            Iterator idIterator = existIds.iterator();
            do {
                if(!idIterator.hasNext())
                    break;
                if(id == ((Integer)idIterator.next()).intValue())
                    isExist = true;
            } while(true);
            // An update is limited to the row with that category_id and rewrites every column; an
            // insert adds a row with the same values.
            operations.add((isExist ? ContentProviderOperation.newUpdate(CategoryContract.CONTENT_URI).withValues(values).withSelection((new StringBuilder("category_id = ")).append(id).toString(), null) : ContentProviderOperation.newInsert(CategoryContract.CONTENT_URI).withValues(values)).build());
        }

        try {
            // Operations run in the order queued, which follows the input list.
            contentResolver.applyBatch("com.alnevio.u51", operations);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }
}
