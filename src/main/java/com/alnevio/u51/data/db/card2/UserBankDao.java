/*
 * Keeps user-bank records, stored as rows at UserBank.contentUri and handled as LoanRecord
 * objects, with ub_id as the key taken from the model's startTime. Single and per-user lookups go
 * through readUserBank, and a raw count goes through the provider's rawQueryUri. saveUserBanks and
 * deleteUserBanks follow the batched upsert and IN-list delete used for bills. Write methods share
 * the UserBankDao class lock, while reads take none. Columns are paired with properties by hand
 * and not by name, so readUserBank and saveUserBanks must be kept in step.
 */
package com.alnevio.u51.data.db.card2;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;

import com.alnevio.u51.data.db.U51DataProvider;
import com.alnevio.u51.data.db.bill.UserBank;
import com.alnevio.u51.data.model.credit.LoanRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行用户数据操作类
 */
public final class UserBankDao
{
    /**
     * Counts UserBank rows by passing a full SQL statement as the selection of a query on
     * U51DataProvider.rawQueryUri, then reads the single result column at index 0. It returns 0
     * when the cursor is null or has no row.
     */
    public static int countUserBanks(Context context)
    {
        int result = 0;
        ContentResolver resolver = context.getContentResolver();
        StringBuffer sb = new StringBuffer();
        sb.append("select count(*) from UserBank");
        Cursor cursor = resolver.query(U51DataProvider.rawQueryUri, null, sb.toString(), null, null);
        try
        {
            if (cursor != null && cursor.moveToFirst())
            {
                result = cursor.getInt(0);
            }
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Returns the record whose ub_id equals createTime, or null when context is null, no row
     * matches or the cursor is null. Unlike countUserBanks and listUserBanks, this method accepts
     * a null context.
     */
    public static LoanRecord getUserBank(Context context, long createTime)
    {
        LoanRecord model = null;
        if (context != null)
        {
            ContentResolver resolver = context.getContentResolver();
            Cursor cursor = resolver.query(
                    UserBank.contentUri,
                    null,
                    "ub_id = "+createTime,
                    null,
                    null);
            try
            {
                if (cursor != null && cursor.moveToFirst())
                {
                    model = readUserBank(cursor);
                }
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
        }
        return model;
    }

    /**
     * Builds a LoanRecord from the current row without moving the cursor. The pairs are fixed
     * here: ub_id to startTime, last_bill_id to endTime, name_on_bill to number, bill_data to
     * bankName and status to count. saveUserBanks also writes user_id and auto_return_card, which
     * are not read here, so title and remark are left unset on loaded records.
     */
    private static LoanRecord readUserBank(Cursor cursor)
    {
        long startTime = cursor.getLong(cursor.getColumnIndex("ub_id"));
        long endTime = cursor.getLong(cursor.getColumnIndex("last_bill_id"));
        int type = cursor.getInt(cursor.getColumnIndex("bank_id"));
        String code = cursor.getString(cursor.getColumnIndex("bank_name"));
        String number = cursor.getString(cursor.getColumnIndex("name_on_bill"));
        double amount = cursor.getDouble(cursor.getColumnIndex("credit_limit"));
        double balance = cursor.getDouble(cursor.getColumnIndex("cash_limit"));
        String address = cursor.getString(cursor.getColumnIndex("bind_email"));
        String bankName = cursor.getString(cursor.getColumnIndex("bill_data"));
        String status = cursor.getString(cursor.getColumnIndex("last_bill_date"));
        String owner = cursor.getString(cursor.getColumnIndex("last_bill_due_date"));
        int count = cursor.getInt(cursor.getColumnIndex("status"));
        String category = cursor.getString(cursor.getColumnIndex("last_modify_time"));

        LoanRecord subItem = new LoanRecord();
        subItem.setStartTime(startTime);
        subItem.setEndTime(endTime);
        subItem.setType(type);
        subItem.setCode(code);
        subItem.setNumber(number);
        subItem.setAmount(amount);
        subItem.setBalance(balance);
        subItem.setAddress(address);
        subItem.setBankName(bankName);
        subItem.setStatus(status);
        subItem.setOwner(owner);
        subItem.setCount(count);
        subItem.setCategory(category);
        return subItem;
    }

    /**
     * Returns the records for userId whose status column is 0, as a list that is empty rather than
     * null when nothing matches. userId is bound as a selection argument. saveUserBanks writes
     * user_id from title and status from count, so a saved record appears here only if its title
     * equals userId and its count is 0.
     */
    public static List listUserBanks(Context context, String userId)
    {
        List<LoanRecord> items = new ArrayList<LoanRecord>();
        ContentResolver resolver = context.getContentResolver();
        String[] project = null;
        Cursor cursor = resolver.query(
                UserBank.contentUri,
                project,
                "user_id = ? and status = 0",
                new String[]{userId},
                null);
        try
        {
            if (cursor != null && cursor.moveToFirst())
            {
                do
                {
                    LoanRecord subItem = readUserBank(cursor);
                    items.add(subItem);
                } while (cursor.moveToNext());
            }
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return items;
    }

    /**
     * Works like BillDao.saveBills but is keyed on ub_id from startTime. One IN query collects the
     * ids already stored, each item becomes an update or an insert, and the whole list goes to
     * applyBatch once. Null or empty input returns early, and elements that are not LoanRecord
     * fail on the cast.
     */
    public static synchronized void saveUserBanks(Context context, List itemList)
    {
        if (context == null || itemList == null || itemList.isEmpty())
        {
            return;
        }
        ArrayList<ContentProviderOperation> list = new ArrayList<ContentProviderOperation>();
        ContentResolver resolver = context.getContentResolver();
        List<Long> cardIds = new ArrayList<Long>();
        if (itemList.size() > 0)
        {
            StringBuffer sb = new StringBuffer();
            // For startTimes 11 and 12, this yields "ub_id in(11,12)" once the trailing comma is
            // removed.
            sb.append("ub_id in(");
            for (LoanRecord card : (List<LoanRecord>)itemList)
            {
                sb.append(card.getStartTime()).append(",");
            }
            sb.deleteCharAt(sb.length()-1);
            sb.append(")");
            Cursor cursor = resolver.query(UserBank.contentUri, new String[]{"ub_id"}, sb.toString(), null, null);
            try
            {
                if (cursor != null && cursor.moveToFirst())
                {
                    do
                    {
                        cardIds.add(cursor.getLong(cursor.getColumnIndex("ub_id")));
                    }while (cursor.moveToNext());
                }
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
        }
        for (LoanRecord card : (List<LoanRecord>)itemList)
        {
            ContentValues values = new ContentValues();
            values.put("user_id", card.getTitle());
            values.put("bank_id", card.getType());
            values.put("bank_name", card.getCode());
            values.put("name_on_bill", card.getNumber());
            values.put("credit_limit", card.getAmount());
            values.put("cash_limit", card.getBalance());
            values.put("bill_data", card.getBankName());
            values.put("bind_email", card.getAddress());
            values.put("auto_return_card", card.getRemark());
            values.put("last_bill_date", card.getStatus());
            values.put("status", card.getCount());
            values.put("ub_id", card.getStartTime());
            values.put("last_bill_id", card.getEndTime());
            values.put("last_bill_due_date", card.getOwner());
            values.put("last_modify_time", card.getCategory());
            boolean needUpdate = false;
            long id = card.getStartTime();
            // Items are compared against the snapshot from the query above, so a new id repeated
            // in itemList produces two inserts.
            for (Long cardId: cardIds)
            {
                if (id == cardId)
                {
                    needUpdate = true;
                    break;
                }
            }
            ContentProviderOperation operation = null;
            if (needUpdate)
            {
                operation = ContentProviderOperation.newUpdate(UserBank.contentUri).withValues(values).withSelection("ub_id = "+id, null).build();
            }
            else
            {
                operation = ContentProviderOperation.newInsert(UserBank.contentUri).withValues(values).build();
            }
            list.add(operation);
        }
        // Failures are printed and swallowed, so the caller cannot tell whether the records were
        // saved.
        try
        {
            resolver.applyBatch("com.alnevio.u51", list);
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
        catch (OperationApplicationException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Removes every record whose ub_id is listed, in one delete call. For {4} the selection is
     * "ub_id in(4)". Null or empty input returns first, which keeps the IN list from being empty.
     */
    public static synchronized void deleteUserBanks(Context context, long[] cardIds)
    {
        if (context == null || cardIds == null || cardIds.length == 0)
        {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        StringBuffer sb = new StringBuffer();
        sb.append("ub_id in(");
        for (long id : cardIds)
        {
            sb.append(id).append(",");
        }
        sb.deleteCharAt(sb.length()-1);
        sb.append(")");
        resolver.delete(UserBank.contentUri, sb.toString(), null);
    }
}
