/*
 * Reads and writes Alipay bill line rows through the provider at AlipayBillLine.contentUri, and
 * counts them with a raw SQL query through U51DataProvider.rawQueryUri. fromCursor is the single
 * row decoder that both lookups share. saveBillLines works as an upsert: it first asks which of
 * the incoming line_id values already exist, then batches an update for each of those and an
 * insert for the rest. The write methods are synchronized on the class and the reads are not.
 */
package com.alnevio.u51.data.db.dao.alipay;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;

import com.alnevio.u51.data.db.U51DataProvider;
import com.alnevio.u51.data.db.alipay.AlipayBillLine;
import com.alnevio.u51.data.model.alipay.AlipayBillLineInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BillLineStore {
    /**
     * The whole SQL statement is passed as the selection of the raw-query uri, and the count comes
     * from column 0 of the first row. A null or empty cursor yields 0.
     */
    public static int countBillLines(Context context) {
        ContentResolver resolver = context.getContentResolver();
        StringBuffer sql = new StringBuffer();
        sql.append("select count(*) from AlipayBillLine");
        Cursor cursor = resolver.query(U51DataProvider.rawQueryUri, null,
                sql.toString(), null, null);

        try {
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getInt(0);
			}
		} finally{
			if (cursor != null) {
				cursor.close();
			}
		}

        return 0;
    }

    /**
     * Returns null when context is null or no row has this line_id. Only the first matching row is
     * decoded.
     */
    public static AlipayBillLineInfo getBillLineById(Context context,
            long lineId) {
        AlipayBillLineInfo info = null;
        if (context != null) {
            ContentResolver resolver = context.getContentResolver();
            Cursor cursor = resolver.query(AlipayBillLine.contentUri, null,
                    "line_id = ?", new String[] { "" + lineId }, null);
            try {
    			if (cursor != null && cursor.moveToFirst()) {
    				info = fromCursor(cursor);
    			}
    		} finally{
    			if (cursor != null) {
    				cursor.close();
    			}
    		}
           
        }

        return info;
    }

    /**
     * Decodes only the row the cursor is on; the caller positions and closes the cursor. Columns
     * are looked up by name, so the query's projection must contain all twelve. Both callers pass
     * null, which returns every column.
     */
    private static AlipayBillLineInfo fromCursor(Cursor cursor) {
        AlipayBillLineInfo info = new AlipayBillLineInfo();
        long lineId = cursor.getLong(cursor.getColumnIndex("line_id"));
        long aliUserId = cursor.getLong(cursor.getColumnIndex("ali_user_id"));
        int status = cursor.getInt(cursor.getColumnIndex("status"));
        String createTime = cursor.getString(cursor
                .getColumnIndex("create_time"));
        String lastModifyTime = cursor.getString(cursor
                .getColumnIndex("last_modify_time"));
        String billMonth = cursor
                .getString(cursor.getColumnIndex("bill_month"));
        String account = cursor.getString(cursor.getColumnIndex("account"));
        String userName = cursor.getString(cursor.getColumnIndex("user_name"));
        double balance = cursor.getDouble(cursor.getColumnIndex("balance"));
        double yebBalance = cursor.getDouble(cursor
                .getColumnIndex("yeb_balance"));
        double pointBalance = cursor.getDouble(cursor
                .getColumnIndex("point_balance"));
        long userId = cursor.getLong(cursor.getColumnIndex("user_id"));
        info.setLineId(lineId);
        info.setAliUserId(aliUserId);
        info.setStatus(status);
        info.setCreateTime(createTime);
        info.setLastModifyTime(lastModifyTime);
        info.setBillMonth(billMonth);
        info.setAccount(account);
        info.setUserName(userName);
        info.setBalance(balance);
        info.setYebBalance(yebBalance);
        info.setPointBalance(pointBalance);
        info.setUserId(userId);
        return info;
    }

    /**
     * Returns null rather than an empty list when context is null or no row matches, so callers
     * must check for null.
     */
    public static List queryBillLinesByUser(Context context, String userId) {
        List lineInfos = null;
        if (context != null) {
            ContentResolver resolver = context.getContentResolver();
            Cursor cursor = resolver.query(AlipayBillLine.contentUri, null,
                    "user_id = ?", new String[] { userId }, null);
            try {
    			if (cursor != null && cursor.moveToFirst()) {
    				lineInfos = new ArrayList();
    				do {
    					AlipayBillLineInfo info = fromCursor(cursor);
    					lineInfos.add(info);
    				} while (cursor.moveToNext());
    			}
    		} finally{
    			if (cursor != null) {
    				cursor.close();
    			}
    		}
           
        }

        return lineInfos;
    }

    /**
     * Does nothing when context or the list is null or the list is empty. The early empty check
     * also keeps the "in()" clause below from being built with no ids.
     */
    public synchronized static void saveBillLines(Context context,
            List billInfoList) {
        if (context != null && billInfoList != null) {
            if (!billInfoList.isEmpty()) {
                ArrayList operations = new ArrayList();
                ContentResolver resolver = context.getContentResolver();
                List effectiveIds = new ArrayList();
                if (billInfoList.size() > 0) {
                    StringBuffer sb = new StringBuffer();
                    sb.append("line_id in(");
                    Iterator infoIterator = billInfoList.iterator();
                    while (infoIterator.hasNext()) {
                        AlipayBillLineInfo info = (AlipayBillLineInfo) infoIterator
                                .next();
                        sb.append(info.getLineId()).append(",");
                    }
                    sb.deleteCharAt(sb.length() - 1);
                    sb.append(")");
                    Cursor cursor = resolver.query(AlipayBillLine.contentUri,
                            new String[] { "line_id" }, sb.toString(), null,
                            null);
                    // The ids found here are the lines already stored; each incoming line is
                    // checked against this set to choose update or insert.
                    if (cursor != null) {
                    	try {
							if (cursor.moveToFirst()) {
								do {
									effectiveIds.add(Long.valueOf(cursor
									        .getLong(cursor
									                .getColumnIndex("line_id"))));
								} while (cursor.moveToNext());
							}
						} finally{
							if (cursor != null) {
								cursor.close();
							}
						}
                         
                    }
                }

                Iterator lineIterator = billInfoList.iterator();

                while (lineIterator.hasNext()) {
                    AlipayBillLineInfo lineInfo = (AlipayBillLineInfo) lineIterator
                            .next();
                    ContentValues values = new ContentValues();
                    values.put("line_id",
                            Long.valueOf(lineInfo.getLineId()));
                    values.put("ali_user_id",
                            Long.valueOf(lineInfo.getAliUserId()));
                    values.put("status",
                            Integer.valueOf(lineInfo.getStatus()));
                    values.put("create_time", lineInfo.getCreateTime());
                    values.put("last_modify_time",
                            lineInfo.getLastModifyTime());
                    values.put("bill_month", lineInfo.getBillMonth());
                    values.put("account", lineInfo.getAccount());
                    values.put("user_name", lineInfo.getUserName());
                    values.put("balance",
                            Double.valueOf(lineInfo.getBalance()));
                    values.put("yeb_balance",
                            Double.valueOf(lineInfo.getYebBalance()));
                    values.put("point_balance",
                            Double.valueOf(lineInfo.getPointBalance()));
                    values.put("user_id",
                            Long.valueOf(lineInfo.getUserId()));
                    // A linear scan of effectiveIds for each incoming line, so the cost grows with
                    // incoming lines times existing ids.
                    boolean isExist = false;
                    long lineId = lineInfo.getLineId();
                    Iterator iterator = effectiveIds.iterator();

                    while (iterator.hasNext()) {
                        if (lineId == ((Long) iterator.next()).longValue()) {
                            isExist = true;
                            break;
                        }
                    }

                    // effectiveIds is computed once before the batch runs. If a new line_id
                    // appears twice in the input, both copies become inserts; if it already
                    // exists, both become updates and the later one's values win.
                    if (isExist) {
                        operations.add(ContentProviderOperation
                                .newUpdate(AlipayBillLine.contentUri)
                                .withValues(values)
                                .withSelection("line_id = " + lineId, null)
                                .build());
                    } else {
                        operations.add(ContentProviderOperation
                                .newInsert(AlipayBillLine.contentUri)
                                .withValues(values).build());
                    }
                }

                try {
                    // Batch errors are printed and swallowed, so the caller gets no sign that the
                    // save failed.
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
     * A null context, null array or empty array skips the delete. Otherwise ids 1, 2 and 3 produce
     * the selection "line_id in(1,2,3)".
     */
    public synchronized static void deleteBillLines(Context context,
            long[] lineIds) {
        if (context != null && lineIds != null) {
            if (lineIds.length != 0) {
                ContentResolver resolver = context.getContentResolver();
                StringBuffer sb = new StringBuffer();
                sb.append("line_id in(");

                for (int i = 0; i < lineIds.length; ++i) {
                    sb.append(lineIds[i]).append(",");
                }

                sb.deleteCharAt(sb.length() - 1);
                sb.append(")");
                resolver.delete(AlipayBillLine.contentUri, sb.toString(), null);
            }
        }
    }
}
