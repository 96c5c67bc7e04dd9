/*
 * Reads and writes hand-entered bill alert rows and their shopping-sheet rows through the app's
 * ContentResolver, converting cursor columns and ContentValues to and from ProductItem and
 * ProductDetail objects. Reads pass each cursor row through readAlert or readShoppingSheet, and
 * alert writes build their values with toContentValues. The batch saves first query which auto_id
 * values already exist, then build one update or insert per item and apply them all in a single
 * applyBatch against the "com.alnevio.u51" authority. The count and latest-sheet lookups send
 * hand-built SQL to U51DataProvider.rawQueryUri. Every write method is static synchronized, so
 * writes from this class run one at a time on the class lock.
 */
package com.alnevio.u51.data.db.dao;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;

import com.alnevio.u51.data.db.U51DataProvider;
import com.alnevio.u51.data.db.handinput.HandInputBill;
import com.alnevio.u51.data.db.handinput.HandInputShoppingSheet;
import com.alnevio.u51.data.model.bill.ProductDetail;
import com.alnevio.u51.data.model.bill.ProductItem;
import com.alnevio.u51.util.StringFormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 手动录入信息数据库操作
 *
 */
public final class BillAlertDao {

  /**
   * Maps each ProductItem getter onto a HandInputBill column, and readAlert reverses the same
   * pairs, so a field added here must also be read there under the same column name; column names
   * such as "peroid_amount" must stay exactly as written for the two sides to match.
   */
  private static ContentValues toContentValues (ProductItem item) {
    ContentValues values = new ContentValues();

    // auto_id is taken from the item, so inserts and updates both carry the caller's id, and
    // saveAlerts relies on that id to choose between the two.
    values.put("auto_id", item.getItemId());
    values.put("user_id", item.getTitle());
    values.put("alert_name", item.getSubtitle());
    values.put("period", item.getQuantity());
    values.put("period_type", item.getSort());
    values.put("period_amount", item.getPrice());
    values.put("peroid_amount", item.getOriginalPrice());
    values.put("remark", item.getImage());
    values.put("pay_date", item.getLink());
    values.put("period_no", item.getRank());
    values.put("status", item.getFlag());
    values.put("next_alert_date", item.getExtra());
    values.put("total_period", item.getOrdinal());
    values.put("create_time", item.getLabel());
    values.put("modify_time", item.getNote());

    return values;
  }

  /**
   * Returns the first HandInputBill row whose auto_id matches, or null when context is null or
   * nothing matches; the id is concatenated as a number, so 42 gives "auto_id = 42".
   */
  public static ProductItem findAlert (Context context, long autoId) {
    if (context == null) {
      return null;
    }

    ContentResolver resolver = context.getContentResolver();
    Cursor cursor = null;
    try {
      cursor = resolver.query(HandInputBill.CONTENT_URI, null,
          "auto_id = " + autoId, null, null);

      // moveToFirst is false for an empty cursor, so control falls through to the null return
      // after the finally block closes the cursor.
      if (cursor != null && cursor.moveToFirst()) {
        return readAlert(cursor);
      }
    } finally {
      // Runs even when the try returns, which is fine because readAlert has already copied every
      // value out before the cursor is closed.
      if (cursor != null) {
        cursor.close();
      }
    }
    return null;
  }

  /**
   * Reads only the cursor's current row and never moves it; callers position the cursor before
   * each call.
   */
  private static ProductItem readAlert (Cursor cursor) {
    ProductItem item = new ProductItem();
    item.setItemId(cursor.getLong(cursor.getColumnIndex("auto_id")));
    item.setTitle(cursor.getString(cursor.getColumnIndex("user_id")));
    item.setSubtitle(cursor.getString(cursor.getColumnIndex("alert_name")));
    item.setQuantity(cursor.getInt(cursor.getColumnIndex("period")));
    item.setSort(cursor.getInt(cursor.getColumnIndex("period_type")));
    item.setPrice(cursor.getDouble(cursor.getColumnIndex("period_amount")));
    item.setOriginalPrice(cursor.getDouble(cursor.getColumnIndex("peroid_amount")));
    item.setImage(cursor.getString(cursor.getColumnIndex("remark")));
    item.setLink(cursor.getString(cursor.getColumnIndex("pay_date")));
    item.setRank(cursor.getInt(cursor.getColumnIndex("period_no")));
    item.setFlag(cursor.getInt(cursor.getColumnIndex("status")));
    item.setExtra(cursor.getString(cursor.getColumnIndex("next_alert_date")));
    item.setOrdinal(cursor.getInt(cursor.getColumnIndex("total_period")));
    item.setLabel(cursor.getString(cursor.getColumnIndex("create_time")));
    item.setNote(cursor.getString(cursor.getColumnIndex("modify_time")));
    return item;
  }

  /**
   * Returns the user's status-0 rows ordered by pay_date ascending, with userId bound as an
   * argument rather than concatenated; both a null context and an empty result give null, not an
   * empty list, so callers must null-check.
   */
  public static List findUnpaidAlerts (Context context, String userId) {
    if (context == null) {
      return null;
    }

    ContentResolver resolver = context.getContentResolver();
    Cursor cursor = null;
    try {
      cursor = resolver.query(HandInputBill.CONTENT_URI, null,
          "user_id = ? and status = 0",
          new String[] { userId }, "pay_date asc");

      if (cursor != null && cursor.moveToFirst()) {
        List resList = new ArrayList();
        // do-while because moveToFirst already sits on the first row; a plain while on moveToNext
        // would skip it.
        do {
          resList.add(readAlert(cursor));
        } while (cursor.moveToNext());

        return resList;
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return null;
  }

  /**
   * Writes only the status column, on rows with the given auto_id under
   * HandInputShoppingSheet.CONTENT_URI; a null context makes the call a no-op.
   */
  public static synchronized void updateAlertStatus (Context context, long autoId, int status) {
    if (context != null) {
      ContentResolver resolver = context.getContentResolver();
      ContentValues values = new ContentValues();
      values.put("status", status);

      resolver.update(HandInputShoppingSheet.CONTENT_URI, values,
          "auto_id = " + autoId, null);
    }
  }

  /**
   * Rewrites every mapped column of the row whose auto_id equals the item's id; if no row matches,
   * nothing is changed and no row is inserted. item must be non-null.
   */
  public static synchronized void updateAlert (Context context, ProductItem item) {
    if (context != null) {
      ContentResolver resolver = context.getContentResolver();

      ContentValues values = toContentValues(item);
      resolver.update(HandInputBill.CONTENT_URI, values,
          "auto_id = " + item.getItemId(), null);
    }
  }

  public static synchronized void saveAlerts (Context context, List alerts) {
    // This guard keeps the IN list below non-empty; with no items, deleting the last character
    // would remove the "(" and leave "auto_id in)".
    if (context == null || alerts == null || alerts.isEmpty()) {
      return;
    }

    ArrayList operationList = new ArrayList();
    ContentResolver resolver = context.getContentResolver();

    List exists = new ArrayList();
    if (alerts.size() > 0) {
      // For items with ids 3 and 7 the buffer becomes "auto_id in(3,7," and, after the trailing
      // comma is removed, "auto_id in(3,7)".
      StringBuffer selection = new StringBuffer();
      selection.append("auto_id in(");
      for (ProductItem item : (List<ProductItem>) alerts) {
        selection.append(item.getItemId()).append(",");
      }
      selection.deleteCharAt(selection.length() - 1);
      selection.append(")");

      // Projects only auto_id, because the query is needed only to learn which of the given ids
      // are already stored.
      Cursor cursor = resolver.query(HandInputBill.CONTENT_URI,
          new String[] { "auto_id" },
          selection.toString(), null, null);
      if (cursor != null) {
        try {
          if (cursor.moveToFirst()) {
            do {
              exists.add(cursor.getLong(cursor.getColumnIndex("auto_id")));
            } while (cursor.moveToNext());
          }
        } finally {
          if (cursor != null) {
            cursor.close();
          }
        }
      }
    }

    // Each item is checked against the stored ids with a linear scan, so the cost grows with items
    // times matches; the Long values in exists are unboxed for the == comparison.
    for (ProductItem item : (List<ProductItem>) alerts) {
      ContentValues values = toContentValues(item);

      boolean alreadyExist = false;
      long autoId = item.getItemId();
      for (long dateTime : (List<Long>) exists) {
        if (autoId == dateTime) {
          alreadyExist = true;
          break;
        }
      }

      ContentProviderOperation operation;
      // A stored id becomes an update selected by that id; any other id becomes an insert whose
      // values already contain auto_id.
      if (alreadyExist) {
        operation = ContentProviderOperation.newUpdate(HandInputBill.CONTENT_URI)
            .withValues(values)
            .withSelection("auto_id = " + autoId, null)
            .build();
      } else {
        operation = ContentProviderOperation.newInsert(HandInputBill.CONTENT_URI)
            .withValues(values)
            .build();
      }
      operationList.add(operation);
    }

    try {
      // All operations go to the provider in one batch; RemoteException and
      // OperationApplicationException are only printed, so the method returns normally whether or
      // not the batch succeeded.
      resolver.applyBatch("com.alnevio.u51", operationList);
    } catch (RemoteException e) {
      e.printStackTrace();
    } catch (OperationApplicationException e) {
      e.printStackTrace();
    }
  }

  /**
   * Deletes every HandInputBill row whose auto_id is in the array; null context, null array or
   * empty array returns before any query is built.
   */
  public static synchronized void deleteAlerts (Context context, long[] autoIds) {
    if (context == null || autoIds == null || autoIds.length == 0) {
      return;
    }

    ContentResolver resolver = context.getContentResolver();
    StringBuffer selection = new StringBuffer();
    selection.append("auto_id in (");

    int i = 0;
    for (long autoId : autoIds) {
      selection.append(autoId);

      i++;
      // A comma follows every id except the last: for {5, 9}, i is 1 after 5, which is less than
      // 2, so a comma is added, and 2 after 9, so none is; the result is "auto_id in (5,9)".
      if (i < autoIds.length) {
        selection.append(",");
      }
    }
    selection.append(")");

    resolver.delete(HandInputBill.CONTENT_URI,
        selection.toString(),
        null);
  }

  /**
   * Counts status-0 rows of the HandInputBill table with raw SQL through rawQueryUri; the result
   * is 0 when context is null, the cursor is null or no row comes back.
   */
  public static int countUnpaidAlerts (Context context, String userId) {
    int count = 0;

    if (context == null) {
      return count;
    }

    ContentResolver resolver = context.getContentResolver();

    StringBuffer sql = new StringBuffer();
    sql.append("select count(*)").append(" from ").append("HandInputBill");
    sql.append(" where status = 0");
    // A blank userId, as StringFormatUtil.isBlank judges it, drops the user filter, so the count
    // then covers every user's unpaid rows. With a non-blank id, each quote is doubled, so a'b
    // becomes 'a''b'.
    if (!StringFormatUtil.isBlank(userId)) {
      // quoted and escaped so the id cannot alter the statement
      sql.append(" and ").append("user_id").append(" = '")
          .append(userId.replace("'", "''")).append("'");
    }

    Cursor cursor = resolver.query(U51DataProvider.rawQueryUri, null, sql.toString(), null, null);
    if (cursor != null) {
      try {
        if (cursor.moveToFirst()) {
          // count(*) is the only column, so index 0 reads it directly.
          count = cursor.getInt(0);
        }
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
    }

    return count;
  }

  /**
   * Despite its name, autoId is compared with the mid column; the query returns the one sheet with
   * the greatest pay_date_time for that mid, or null when context is null or no sheet matches.
   */
  public static ProductDetail findLatestShoppingSheet (Context context, long autoId) {
    if (context == null) {
      return null;
    }

    ContentResolver resolver = context.getContentResolver();
    Cursor cursor = null;
    try {
      StringBuffer sql = new StringBuffer();
      sql.append("select * from ").append("HandInputShoppingSheet");
      sql.append(" where ").append("mid").append(" = ").append(autoId);
      sql.append(" order by ").append("pay_date_time").append(" desc");
      // "limit 1 offset 0" keeps only the first row of the descending order, which is the latest
      // sheet.
      sql.append(" limit 1 offset 0;");

      cursor = resolver.query(U51DataProvider.rawQueryUri, null, sql.toString(), null, null);
      if (cursor != null && cursor.moveToFirst()) {
        return readShoppingSheet(cursor);
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return null;
  }

  /**
   * Reads the current row into a ProductDetail using the same column-to-field pairs that
   * saveShoppingSheets writes, so the two mappings must change together.
   */
  private static ProductDetail readShoppingSheet (Cursor cursor) {
    ProductDetail shoppingSheet = new ProductDetail();
    shoppingSheet.setProductId(cursor.getLong(cursor.getColumnIndex("auto_id")));
    shoppingSheet.setName(cursor.getString(cursor.getColumnIndex("user_id")));
    shoppingSheet.setCreateTime(cursor.getLong(cursor.getColumnIndex("mid")));
    shoppingSheet.setCode(cursor.getString(cursor.getColumnIndex("alert_name")));
    shoppingSheet.setType(cursor.getInt(cursor.getColumnIndex("period_no")));
    shoppingSheet.setPrice(cursor.getDouble(cursor.getColumnIndex("period_amount")));
    shoppingSheet.setCover(cursor.getString(cursor.getColumnIndex("remark")));
    shoppingSheet.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
    shoppingSheet.setTag(cursor.getString(cursor.getColumnIndex("pay_date_time")));
    shoppingSheet.setDesc(cursor.getString(cursor.getColumnIndex("create_time")));
    shoppingSheet.setUrl(cursor.getString(cursor.getColumnIndex("modify_time")));
    return shoppingSheet;
  }

  public static synchronized void saveShoppingSheets (Context context, List sheets) {
    // As in saveAlerts, this guard keeps the IN list below from collapsing to "auto_id in)" when
    // there are no sheets.
    if (context == null || sheets == null || sheets.isEmpty()) {
      return;
    }

    ArrayList operationList = new ArrayList();
    ContentResolver resolver = context.getContentResolver();
    List exists = new ArrayList();
    if (sheets.size() > 0) {
      StringBuffer selection = new StringBuffer();
      selection.append("auto_id in(");
      for (ProductDetail item : (List<ProductDetail>) sheets) {
        selection.append(item.getProductId()).append(",");
      }
      // Removes the trailing comma, so sheets with ids 3 and 7 give "auto_id in(3,7)".
      selection.deleteCharAt(selection.length() - 1);
      selection.append(")");

      Cursor cursor = resolver.query(HandInputShoppingSheet.CONTENT_URI,
          new String[] { "auto_id" },
          selection.toString(), null, null);
      if (cursor != null) {
        try {
          if (cursor.moveToFirst()) {
            do {
              exists.add(cursor.getLong(cursor.getColumnIndex("auto_id")));
            } while (cursor.moveToNext());
          }
        } finally {
          if (cursor != null) {
            cursor.close();
          }
        }
      }
    }

    for (ProductDetail sheet : (List<ProductDetail>) sheets) {
      // Inline counterpart of readShoppingSheet; each put here must match a column that
      // readShoppingSheet reads, or saved data will not round-trip.
      ContentValues values = new ContentValues();
      values.put("auto_id", sheet.getProductId());
      values.put("user_id", sheet.getName());
      values.put("mid", sheet.getCreateTime());
      values.put("alert_name", sheet.getCode());
      values.put("period_no", sheet.getType());
      values.put("period_amount", sheet.getPrice());
      values.put("remark", sheet.getCover());
      values.put("status", sheet.getStatus());
      values.put("pay_date_time", sheet.getTag());
      values.put("create_time", sheet.getDesc());
      values.put("modify_time", sheet.getUrl());

      boolean alreadyExist = false;
      long autoId = sheet.getProductId();
      for (long dateTime : (List<Long>) exists) {
        if (autoId == dateTime) {
          alreadyExist = true;
          break;
        }
      }

      ContentProviderOperation operation;
      // Existing ids become updates selected by auto_id, and new ids become inserts that carry
      // auto_id in their values.
      if (alreadyExist) {
        operation = ContentProviderOperation.newUpdate(HandInputShoppingSheet.CONTENT_URI)
            .withValues(values)
            .withSelection("auto_id = " + autoId, null)
            .build();
      } else {
        operation = ContentProviderOperation.newInsert(HandInputShoppingSheet.CONTENT_URI)
            .withValues(values)
            .build();
      }
      operationList.add(operation);
    }

    try {
      // As in saveAlerts, failures are printed and swallowed, so callers get no signal that the
      // batch failed.
      resolver.applyBatch("com.alnevio.u51", operationList);
    } catch (RemoteException e) {
      e.printStackTrace();
    } catch (OperationApplicationException e) {
      e.printStackTrace();
    }
  }

  /**
   * Deletes HandInputShoppingSheet rows by auto_id with the same comma-joined IN list as
   * deleteAlerts, so {5, 9} gives "auto_id in (5,9)"; a null or empty input returns first.
   */
  public static synchronized void deleteShoppingSheets (Context context, long[] autoIds) {
    if (context == null || autoIds == null || autoIds.length == 0) {
      return;
    }

    ContentResolver resolver = context.getContentResolver();
    StringBuffer selection = new StringBuffer();
    selection.append("auto_id in (");
    int i = 0;
    for (long id : autoIds) {
      selection.append(id);
      i++;
      if (i < autoIds.length) {
        selection.append(",");
      }
    }
    selection.append(")");
    resolver.delete(HandInputShoppingSheet.CONTENT_URI,
        selection.toString(),
        null);
  }

  /**
   * Returns every sheet with the given mid, newest pay_date_time first, or null when context is
   * null or none match.
   */
  public static List findShoppingSheetsByMid (Context context, long mid) {
    if (context == null) {
      return null;
    }

    ContentResolver resolver = context.getContentResolver();
    Cursor cursor = null;
    try {
      cursor = resolver.query(HandInputShoppingSheet.CONTENT_URI, null,
          "mid = " + mid, null,
          "pay_date_time desc");

      if (cursor != null && cursor.moveToFirst()) {
        List resList = new ArrayList();
        do {
          resList.add(readShoppingSheet(cursor));
        } while (cursor.moveToNext());

        return resList;
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return null;
  }

  /**
   * Deletes the single HandInputBill row with this auto_id; a null context makes it a no-op.
   */
  public static synchronized void deleteAlert (Context context, long autoId) {
    if (context != null) {
      ContentResolver resolver = context.getContentResolver();
      resolver.delete(HandInputBill.CONTENT_URI,
          "auto_id = " + autoId,
          null);
    }
  }
}
