/*
 * Stores Alipay bill rows at AlipayBill.contentUri using the same upsert pattern as the bill line
 * store, keyed on bill_id instead of line_id. Each row also carries line_id, which links the bill
 * to its line. Both methods are synchronized on the class.
 */
package com.alnevio.u51.data.db.dao.alipay;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;

import com.alnevio.u51.data.db.alipay.AlipayBill;
import com.alnevio.u51.data.model.alipay.AlipayBillInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BillStore {
    /**
     * Does nothing for a null context, a null list or an empty list, which also keeps the "in()"
     * clause from being built with no ids.
     */
    public synchronized static void saveBills(Context context,
            List billInfoList) {
        if (context != null && billInfoList != null) {
            if (!billInfoList.isEmpty()) {
                ArrayList operations = new ArrayList();
                ContentResolver resolver = context.getContentResolver();
                List effectiveIds = new ArrayList();
                if (billInfoList.size() > 0) {
                    StringBuffer sb = new StringBuffer();
                    // Bills 11 and 12 give "bill_id in(11,12)" once deleteCharAt removes the
                    // trailing comma. The ids are inlined rather than passed as arguments.
                    sb.append("bill_id in(");
                    Iterator infoIterator = billInfoList.iterator();
                    while (infoIterator.hasNext()) {
                        AlipayBillInfo info = (AlipayBillInfo) infoIterator.next();
                        sb.append(info.getBillId()).append(",");
                    }
                    sb.deleteCharAt(sb.length() - 1);
                    sb.append(")");
                    Cursor cursor = resolver.query(AlipayBill.contentUri,
                            new String[] { "bill_id" }, sb.toString(), null,
                            null);
                    // The bill_ids returned here are the ones already stored, and only those get
                    // update operations below.
                    if (cursor != null) {
                    	try {
							if (cursor.moveToFirst()) {
								do {
									effectiveIds.add(Long.valueOf(cursor
									        .getLong(cursor
									                .getColumnIndex("bill_id"))));
								} while (cursor.moveToNext());
							}
						} finally{
							if (cursor != null) {
								cursor.close();
							}
						}
                         
                    }
                }

                Iterator billIterator = billInfoList.iterator();
                while (billIterator.hasNext()) {
                    AlipayBillInfo billInfo = (AlipayBillInfo) billIterator.next();
                    ContentValues values = new ContentValues();
                    values.put("bill_id",
                            Long.valueOf(billInfo.getBillId()));
                    values.put("line_id",
                            Long.valueOf(billInfo.getLineId()));
                    values.put("ali_user_id",
                            Long.valueOf(billInfo.getAliUserId()));
                    values.put("status",
                            Integer.valueOf(billInfo.getStatus()));
                    values.put("create_time", billInfo.getCreateTime());
                    values.put("last_modify_time",
                            billInfo.getLastModifyTime());
                    values.put("bill_month", billInfo.getBillMonth());
                    values.put("income",
                            Double.valueOf(billInfo.getIncome()));
                    values.put("payout",
                            Double.valueOf(billInfo.getPayout()));
                    values.put("consume",
                            Double.valueOf(billInfo.getConsume()));
                    values.put("user_id",
                            Long.valueOf(billInfo.getUserId()));
                    // Linear scan of the existing ids. As with the line store, duplicate bill_ids
                    // in the input are classified only against the state read before the batch
                    // runs.
                    boolean isExist = false;
                    long billId = billInfo.getBillId();
                    Iterator iterator = effectiveIds.iterator();
                    while (iterator.hasNext()) {
                        if (billId == ((Long) iterator.next()).longValue()) {
                            isExist = true;
                            break;
                        }
                    }

                    // An existing bill is updated by its inlined id with every column of the new
                    // values; any other bill becomes an insert.
                    if (isExist) {
                        operations.add(ContentProviderOperation
                                .newUpdate(AlipayBill.contentUri)
                                .withValues(values)
                                .withSelection("bill_id = " + billId, null)
                                .build());
                    } else {
                        operations.add(ContentProviderOperation
                                .newInsert(AlipayBill.contentUri)
                                .withValues(values).build());
                    }
                }

                try {
                    // Operations run in list order. Either exception is printed and swallowed, so
                    // the caller never learns of a failed batch.
                    resolver.applyBatch("com.alnevio.u51", operations);
                } catch (RemoteException remoteException) {
                    remoteException.printStackTrace();
                } catch (OperationApplicationException operationApplicationException) {
                    operationApplicationException.printStackTrace();
                }

            }
        }
    }

    /**
     * A null or empty ids array skips the call. Ids 4 and 5 produce "bill_id in(4,5)" for a single
     * delete.
     */
    public synchronized static void deleteBills(Context context, long[] ids) {
        if (context != null && ids != null) {
            if (ids.length != 0) {
                ContentResolver resolver = context.getContentResolver();
                StringBuffer sb = new StringBuffer();
                sb.append("bill_id in(");
                for (int i = 0; i < ids.length; ++i) {
                    sb.append(ids[i]).append(",");
                }

                sb.deleteCharAt(sb.length() - 1);
                sb.append(")");
                resolver.delete(AlipayBill.contentUri, sb.toString(), null);
            }
        }
    }
}
