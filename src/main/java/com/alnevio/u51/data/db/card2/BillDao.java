/*
 * Reads and writes bill rows through the ContentResolver at Bill.contentUri, turning each row into
 * a CreditCardDetail and back. getBill and listBillsByUserBank position a cursor and pass each row
 * to readBill, which copies columns into setters. saveBills and the two update methods go the
 * other way, keyed on bill_id, which the code takes from the model's createTime. The write methods
 * are static synchronized, so within one process they run one at a time on the BillDao class lock,
 * while reads take no lock. Columns are paired with properties by hand and not by name, so
 * readBill and saveBills must be changed together.
 */
package com.alnevio.u51.data.db.card2;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;

import com.alnevio.u51.data.db.bill.Bill;
import com.alnevio.u51.data.model.credit.CreditCardDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单数据操作类
 */
public final class BillDao
{
    /**
     * Looks up the bill whose bill_id equals id and returns it. It returns null when the cursor is
     * null or empty, and if several rows match, only the first is read.
     */
    public static CreditCardDetail getBill(Context context, long id)
    {
        CreditCardDetail model = null;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(
                Bill.contentUri,
                null,
                "bill_id = "+id,
                null,
                null);
        try
        {
            if (cursor != null && cursor.moveToFirst())
            {
                model = readBill(cursor);
            }
        }
        finally
        {
            // Closing in finally releases the cursor even when readBill throws.
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return model;
    }

    /**
     * Copies the cursor's current row into a new CreditCardDetail without moving the cursor, so
     * callers must first position it with moveToFirst or moveToNext. Each value is found by column
     * name, and the property it lands in is fixed here, for example bill_id to createTime, ub_id
     * to openTime and is_return to repayDay. saveBills also writes user_id, adjustment, interest,
     * integral_valid_until and integral_valid_date, which are never read here, so cardAlias,
     * expireDate, billDay, phone and idNumber stay unset on loaded items.
     */
    private static CreditCardDetail readBill(Cursor cursor)
    {
        long createTime = cursor.getLong(cursor.getColumnIndex("bill_id"));
        long openTime = cursor.getLong(cursor.getColumnIndex("ub_id"));
        int cardStatus = cursor.getInt(cursor.getColumnIndex("bank_id"));
        String bankName = cursor.getString(cursor.getColumnIndex("bank_name"));
        String bankCode = cursor.getString(cursor.getColumnIndex("bank_simple_name"));
        long cardUpdateTime = cursor.getLong(cursor.getColumnIndex("mail_id"));
        String currency = cursor.getString(cursor.getColumnIndex("bill_start_date"));
        String note = cursor.getString(cursor.getColumnIndex("bill_date"));
        String cardLogo = cursor.getString(cursor.getColumnIndex("name_on_card"));
        String holderName = cursor.getString(cursor.getColumnIndex("payment_due_date"));
        double creditLimit = cursor.getDouble(cursor.getColumnIndex("credit_limit"));
        double availableLimit = cursor.getDouble(cursor.getColumnIndex("cash_limit"));
        double cashLimit = cursor.getDouble(cursor.getColumnIndex("new_charges"));
        double usedLimit = cursor.getDouble(cursor.getColumnIndex("usd_new_charges"));
        double dailyLimit = cursor.getDouble(cursor.getColumnIndex("min_payment"));
        double monthlyLimit = cursor.getDouble(cursor.getColumnIndex("usd_min_payment"));
        double interestRate = cursor.getDouble(cursor.getColumnIndex("new_balance"));
        double feeRate = cursor.getDouble(cursor.getColumnIndex("usd_new_balance"));
        double minPayment = cursor.getDouble(cursor.getColumnIndex("last_balance"));
        double annualFee = cursor.getDouble(cursor.getColumnIndex("last_payment"));
        int repayDay = cursor.getInt(cursor.getColumnIndex("is_return"));
        String cardNos = cursor.getString(cursor.getColumnIndex("card_nums"));
        double returnAmount = cursor.getDouble(cursor.getColumnIndex("return_amount"));
        String cvv = cursor.getString(cursor.getColumnIndex("integral"));
        String cardToken = cursor.getString(cursor.getColumnIndex("mail_sender"));
        String statusText = cursor.getString(cursor.getColumnIndex("create_time"));
        String cardImage = cursor.getString(cursor.getColumnIndex("last_modify_time"));
        int cardGrade = cursor.getInt(cursor.getColumnIndex("currency_type"));

        CreditCardDetail creditCardDetail = new CreditCardDetail();
        creditCardDetail.setCreateTime(createTime);
        creditCardDetail.setOpenTime(openTime);
        creditCardDetail.setCardStatus(cardStatus);
        // bank_name goes to bankCode and bank_simple_name goes to bankName, the same pairing
        // saveBills uses when writing, so a saved item reads back with the same values.
        creditCardDetail.setBankCode(bankName);
        creditCardDetail.setBankName(bankCode);
        creditCardDetail.setBankLogo(cardLogo);
        creditCardDetail.setUpdateTime(cardUpdateTime);
        creditCardDetail.setCurrency(currency);
        creditCardDetail.setNote(note);
        creditCardDetail.setHolderName(holderName);
        creditCardDetail.setCreditLimit(creditLimit);
        creditCardDetail.setAvailableLimit(availableLimit);
        creditCardDetail.setCashLimit(cashLimit);
        creditCardDetail.setUsedLimit(usedLimit);
        creditCardDetail.setDailyLimit(dailyLimit);
        creditCardDetail.setMonthlyLimit(monthlyLimit);
        creditCardDetail.setInterestRate(interestRate);
        creditCardDetail.setFeeRate(feeRate);
        creditCardDetail.setMinPayment(minPayment);
        creditCardDetail.setAnnualFee(annualFee);
        creditCardDetail.setRepayDay(repayDay);
        creditCardDetail.setIssuer(cardNos);
        // return_amount lands in balance, so updateReturnAmount and updateReturnStatus change what
        // later reads report as the balance.
        creditCardDetail.setBalance(returnAmount);
        creditCardDetail.setCvv(cvv);
        creditCardDetail.setCardToken(cardToken);
        creditCardDetail.setStatusText(statusText);
        creditCardDetail.setCardImage(cardImage);
        creditCardDetail.setCardGrade(cardGrade);
        return creditCardDetail;
    }

    /**
     * Overwrites return_amount on each row whose bill_id equals billId. If no row matches, nothing
     * changes and no row is created. Because it shares the class lock, it cannot interleave with
     * saveBills in this process.
     */
    public static synchronized void updateReturnAmount(Context context, long billId, double amount)
    {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("return_amount", amount);
        resolver.update(Bill.contentUri, values, "bill_id = "+billId, null);
    }

    public static synchronized void updateReturnStatus(Context context, long billId, int status)
    {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("is_return", status);
        // Status 2 also zeroes return_amount in the same update, so a bill with return_amount
        // 150.0 reads back with repayDay 2 and balance 0.0. Any other status leaves the amount as
        // it was.
        if (status == 2)
        {
            values.put("return_amount", 0d);
        }
        resolver.update(Bill.contentUri, values, "bill_id = "+billId, null);
    }

    /**
     * Upserts a list of CreditCardDetail items. One query finds which bill_ids already exist, then
     * each item becomes an update of its row or an insert, and all operations go to the provider
     * in a single applyBatch call. The raw List is cast to List<CreditCardDetail>, so an element
     * of another type fails with ClassCastException during iteration. A null context, null list or
     * empty list returns without touching the provider.
     */
    public static synchronized void saveBills(Context context, List itemList)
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
            // Builds the IN clause from each item's createTime. For ids 5 and 7 the text grows to
            // "bill_id in(5,7," and dropping the last character gives "bill_id in(5,7)". The list
            // is known to be non-empty here, so there is always a trailing comma to drop.
            StringBuffer sb = new StringBuffer();
            sb.append("bill_id in(");
            for (CreditCardDetail item : (List<CreditCardDetail>)itemList)
            {
                sb.append(item.getCreateTime()).append(",");
            }
            sb.deleteCharAt(sb.length()-1);
            sb.append(")");
            Cursor cursor = resolver.query(Bill.contentUri, new String[]{"bill_id"}, sb.toString(), null, null);
            try
            {
                if (cursor != null && cursor.moveToFirst())
                {
                    do
                    {
                        // Only ids that are already stored are collected, and this snapshot is
                        // taken once, so two items with the same new id both become inserts.
                        cardIds.add(cursor.getLong(cursor.getColumnIndex("bill_id")));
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
        for (CreditCardDetail item : (List<CreditCardDetail>)itemList)
        {
            ContentValues values = new ContentValues();
            // bill_id must come from the same createTime used in the IN query and in the update
            // selection below, or the upsert decision and the written key would disagree.
            values.put("bill_id", item.getCreateTime());
            values.put("bank_id", item.getCardStatus());
            values.put("bank_name", item.getBankCode());
            values.put("bank_simple_name", item.getBankName());
            values.put("user_id", item.getCardAlias());
            values.put("mail_id", item.getUpdateTime());
            values.put("bill_start_date", item.getCurrency());
            values.put("bill_date", item.getNote());
            values.put("name_on_card", item.getBankLogo());
            values.put("payment_due_date", item.getHolderName());
            values.put("credit_limit", item.getCreditLimit());
            values.put("cash_limit", item.getAvailableLimit());
            values.put("new_charges", item.getCashLimit());
            values.put("usd_new_charges", item.getUsedLimit());
            values.put("min_payment", item.getDailyLimit());
            values.put("usd_min_payment", item.getMonthlyLimit());
            values.put("new_balance", item.getInterestRate());
            values.put("usd_new_balance", item.getFeeRate());
            values.put("adjustment", item.getExpireDate());
            values.put("interest", item.getBillDay());
            values.put("integral", item.getCvv());
            values.put("integral_valid_until", item.getPhone());
            values.put("integral_valid_date", item.getIdNumber());
            values.put("last_balance", item.getMinPayment());
            values.put("last_payment", item.getAnnualFee());
            values.put("is_return", item.getRepayDay());
            values.put("card_nums", item.getIssuer());
            values.put("ub_id", item.getOpenTime());
            values.put("mail_sender", item.getCardToken());
            values.put("last_modify_time", item.getCardImage());
            values.put("create_time", item.getStatusText());
            values.put("return_amount", item.getBalance());
            values.put("currency_type", item.getCardGrade());

            boolean needUpdate = false;
            long id = item.getCreateTime();
            // A linear scan of the existing ids, where Long unboxes so the comparison is numeric.
            // The cost grows with the number of items times the number of existing rows.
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
                // The update selects the row by bill_id and rewrites bill_id with the same value,
                // so the row keeps its key.
                operation = ContentProviderOperation.newUpdate(Bill.contentUri).withValues(values).withSelection("bill_id = "+id, null).build();
            }
            else
            {
                operation = ContentProviderOperation.newInsert(Bill.contentUri).withValues(values).build();
            }
            list.add(operation);
        }
        // RemoteException and OperationApplicationException are only printed, so the caller gets
        // no signal that the save failed.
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
     * Deletes every bill whose bill_id is in cardIds with one call, building the IN clause the
     * same way saveBills does. For {3, 9} the selection is "bill_id in(3,9)". Null or empty input
     * returns before any call, which also keeps the IN list from being empty.
     */
    public static synchronized void deleteBills(Context context, long[] cardIds)
    {
        if (context == null || cardIds == null || cardIds.length == 0)
        {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        StringBuffer sb = new StringBuffer();
        sb.append("bill_id in(");
        for (long id : cardIds)
        {
            sb.append(id).append(",");
        }
        sb.deleteCharAt(sb.length()-1);
        sb.append(")");
        resolver.delete(Bill.contentUri, sb.toString(), null);
    }


    /**
     * Returns all bills whose ub_id equals createTime, ordered descending by the payment_due_date
     * column, which readBill puts into holderName. When nothing matches or the cursor is null, the
     * result is an empty list, never null.
     */
    public static List listBillsByUserBank(Context context, long createTime)
    {
        List<CreditCardDetail> items = new ArrayList<CreditCardDetail>();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(
                Bill.contentUri,
                null,
                "ub_id = "+createTime,
                null,
                "payment_due_date desc");
        try
        {
            if (cursor != null && cursor.moveToFirst())
            {
                do
                {
                    CreditCardDetail model = readBill(cursor);
                    items.add(model);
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
        return items;
    }
}
