/*
 * Stores and loads per-ub_id bill summaries at CreditSurplus.contentUri as CreditRepayInfo
 * objects. Both queries go through readBillSummary, which maps one row. saveBillSummaries checks
 * each item with hasBillSummary and then updates or inserts it, one provider call at a time rather
 * than in a batch. The ub_id column holds the model's id and is the key that lookups and updates
 * select on.
 */
package com.alnevio.u51.data.db.card2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alnevio.u51.data.db.bill.CreditSurplus;
import com.alnevio.u51.data.model.credit.CreditRepayInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单概要数据操作类
 */
public final class BillSummaryDao
{
    /**
     * Returns the first summary whose ub_id equals createTime, or null when none matches or the
     * cursor is null.
     */
    public static CreditRepayInfo getBillSummaryByUserBank(Context context, long createTime)
    {
        CreditRepayInfo model = null;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(
                CreditSurplus.contentUri,
                null,
                "ub_id = "+createTime,
                null,
                null);
        try
        {
            if (cursor != null && cursor.moveToFirst())
            {
                model = readBillSummary(cursor);
            }
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return model;
    }

    /**
     * Reads every summary row. The list is created only after moveToFirst succeeds, so an empty
     * table or a null cursor gives null rather than an empty list, and callers must check for
     * null.
     */
    public static List listBillSummaries(Context context)
    {
        List<CreditRepayInfo> items = null;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(
                CreditSurplus.contentUri,
                null,
                null,
                null,
                null);
        try
        {
            if (cursor != null && cursor.moveToFirst())
            {
                items = new ArrayList<CreditRepayInfo>();
                do
                {
                    final CreditRepayInfo model = readBillSummary(cursor);
                    items.add(model);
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
     * Maps the current row without moving the cursor. saveBillSummaries writes the same nine
     * columns with the same pairing, so values round-trip unchanged; for example, surplus comes
     * back as interest and debt_amount as remain.
     */
    private static CreditRepayInfo readBillSummary(Cursor cursor)
    {
        long createTime = cursor.getLong(cursor.getColumnIndex("ub_id"));
        String cardName = cursor.getString(cursor.getColumnIndex("name_on_bill"));
        int repayMount = cursor.getInt(cursor.getColumnIndex("bank_id"));
        double billAmount = cursor.getDouble(cursor.getColumnIndex("stage"));
        double minPayment = cursor.getDouble(cursor.getColumnIndex("repayment"));
        double totalConsume = cursor.getDouble(cursor.getColumnIndex("consume"));
        double creditLimit = cursor.getDouble(cursor.getColumnIndex("credit_limit"));
        double surplusLimit = cursor.getDouble(cursor.getColumnIndex("surplus"));
        double surplusAmount = cursor.getDouble(cursor.getColumnIndex("debt_amount"));

        CreditRepayInfo creditRepayInfo = new CreditRepayInfo();
        creditRepayInfo.setId(createTime);
        creditRepayInfo.setTitle(cardName);
        creditRepayInfo.setPeriod(repayMount);
        creditRepayInfo.setFee(billAmount);
        creditRepayInfo.setPenalty(minPayment);
        creditRepayInfo.setTotal(totalConsume);
        creditRepayInfo.setPrincipal(creditLimit);
        creditRepayInfo.setInterest(surplusLimit);
        creditRepayInfo.setRemain(surplusAmount);
        return creditRepayInfo;
    }

    /**
     * Each item costs one existence query plus one update or insert. The class lock keeps two
     * saves in this process from both seeing a missing row and both inserting it. A null context,
     * null list or empty list returns immediately.
     */
    public static synchronized void saveBillSummaries(Context context, List itemList)
    {
        if (context == null || itemList == null || itemList.isEmpty())
        {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        for (CreditRepayInfo item : (List<CreditRepayInfo>)itemList)
        {
            boolean exist = hasBillSummary(resolver, item);
            ContentValues values = new ContentValues();
            values.put("ub_id", item.getId());
            values.put("name_on_bill", item.getTitle());
            values.put("bank_id", item.getPeriod());
            values.put("stage", item.getFee());
            values.put("repayment", item.getPenalty());
            values.put("consume", item.getTotal());
            values.put("credit_limit", item.getPrincipal());
            values.put("surplus", item.getInterest());
            values.put("debt_amount", item.getRemain());
            if (exist)
            {
                resolver.update(CreditSurplus.contentUri, values, "ub_id = "+item.getId(), null);
            }
            else
            {
                resolver.insert(CreditSurplus.contentUri, values);
            }
        }
    }

    /**
     * Projects only _id because presence is all that matters. It returns true on the first
     * matching row, and the finally block still closes the cursor before the value is returned.
     */
    private static boolean hasBillSummary(ContentResolver resolver, CreditRepayInfo item)
    {
        Cursor cursor = resolver.query(
                CreditSurplus.contentUri,
                new String[] {"_id"},
                "ub_id = "+item.getId(),
                null,
                null);
        try
        {
            if (cursor != null && cursor.moveToFirst())
            {
                return true;
            }
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return false;
    }
}
