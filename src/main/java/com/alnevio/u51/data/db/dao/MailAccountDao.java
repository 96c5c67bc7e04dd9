/*
 * Stores mailbox account rows for a user under MailAccountContract.CONTENT_URI. findMailAccounts
 * reads rows that are not marked deleted into MailRecord objects, and saveMailAccounts upserts
 * MailAccount objects in one batch keyed on auto_id. save and query write and read only the
 * local_pw column, keyed on user_id plus mail_account. Each method calls a method on context
 * without checking it, so callers must pass a non-null context.
 */
package com.alnevio.u51.data.db.dao;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;

import com.alnevio.u51.data.db.schema.MailAccountContract;
import com.alnevio.u51.data.model.mail.MailAccount;
import com.alnevio.u51.data.model.mail.MailRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮箱账户信息数据管理
 *
 */
public final class MailAccountDao {
  /**
   * Returns the user's rows with is_deleted = 0, so soft-deleted accounts are skipped; userId is
   * bound as an argument, and an empty result gives null rather than an empty list.
   */
  public static List findMailAccounts (Context context, String userId) {

    ContentResolver resolver = context.getContentResolver();
    Cursor cursor = null;
    try {
      cursor = resolver.query(MailAccountContract.CONTENT_URI, null,
          "user_id = ? and is_deleted = 0",
          new String[] { userId }, null);
      if (cursor != null && cursor.moveToFirst()) {
        List resList = new ArrayList();
        do {
          // Each row is copied into a new MailRecord whose setters receive the columns named
          // beside them, so a reader of the record must follow these pairs.
          MailRecord record = new MailRecord();
          record.setName(cursor.getString(cursor.getColumnIndex("user_id")));
          record.setTime(cursor.getLong(cursor.getColumnIndex("auto_id")));
          record.setCode(
              cursor.getString(cursor.getColumnIndex("mail_account")));
          record.setExtra(cursor.getString(cursor.getColumnIndex("local_pw")));
          record.setDetail(
              cursor.getString(cursor.getColumnIndex("local_special_pw")));
          record.setRemark(
              cursor.getString(cursor.getColumnIndex("local_times")));
          record.setNote(cursor.getString(
              cursor.getColumnIndex("last_web_access_time")));
          resList.add(record);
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
   * 保存邮箱信息
   *
   * @param context
   * @param mailAccounts
   */
  public static void saveMailAccounts (Context context, List mailAccounts) {
    // The guard keeps the IN list non-empty, because removing the last character of "auto_id in("
    // would otherwise drop the "(".
    if (mailAccounts == null || mailAccounts.isEmpty()) {
      return;
    }

    ArrayList operationList = new ArrayList();
    ContentResolver resolver = context.getContentResolver();
    List exists = new ArrayList();
    if (mailAccounts.size() > 0) {
      StringBuffer selection = new StringBuffer();
      selection.append("auto_id in(");
      for (MailAccount item : (List<MailAccount>) mailAccounts) {
        selection.append(item.getAutoId()).append(",");
      }
      // Strips the trailing comma, so accounts with ids 3 and 7 give "auto_id in(3,7)".
      selection.deleteCharAt(selection.length() - 1);
      selection.append(")");

      Cursor cursor = resolver.query(MailAccountContract.CONTENT_URI,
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

    for (MailAccount mailAccount : (List<MailAccount>) mailAccounts) {
      ContentValues values = new ContentValues();
      values.put("auto_id", mailAccount.getAutoId());
      values.put("user_id", mailAccount.getUserId());
      values.put("mail_account", mailAccount.getMailAccount());
      values.put("pop_state", mailAccount.getPopState());
      values.put("last_pop_msg", mailAccount.getLastPopMsg());
      values.put("last_pop_time", mailAccount.getLastPopTime());
      values.put("web_login_state", mailAccount.getWebLoginState());
      values.put("last_web_access_msg", mailAccount.getLastWebAccessMsg());
      values.put("last_web_access_time", mailAccount.getLastWebAccessTime());
      values.put("trans_setting_state", mailAccount.getTransSettingState());
      // is_deleted is written from the object, so saving an account with a nonzero value hides it
      // from findMailAccounts.
      values.put("is_deleted", mailAccount.getIsDeleted());

      boolean alreadyExist = false;
      long autoId = mailAccount.getAutoId();
      for (long dateTime : (List<Long>) exists) {
        if (autoId == dateTime) {
          alreadyExist = true;
          break;
        }
      }
      ContentProviderOperation operation;
      // Stored ids become updates selected by auto_id, and all others become inserts carrying
      // auto_id in their values.
      if (alreadyExist) {
        operation = ContentProviderOperation.newUpdate(MailAccountContract.CONTENT_URI)
            .withValues(values)
            .withSelection("auto_id = " + autoId, null)
            .build();
      } else {
        operation = ContentProviderOperation.newInsert(MailAccountContract.CONTENT_URI)
            .withValues(values)
            .build();
      }

      operationList.add(operation);
    }

    try {
      // Failures are printed and not rethrown, so the caller cannot tell whether the batch was
      // applied.
      resolver.applyBatch("com.alnevio.u51", operationList);
    } catch (RemoteException e) {
      e.printStackTrace();
    } catch (OperationApplicationException e) {
      e.printStackTrace();
    }
  }

  /**
   * Keeps value (the mailbox password) in local_pw of the user's row for mail, adding the row when
   * there is none.
   */
  public static void save (Context context, String userId, String mail, String value) {
    // Tries an update first and uses the returned row count to decide; only when no row matches
    // user_id and mail_account is a new row inserted. If several rows match, all of them receive
    // the value.
    ContentResolver resolver = context.getContentResolver();
    ContentValues values = new ContentValues();
    values.put("local_pw", value);
    String where = "user_id = ? and mail_account = ?";
    String[] whereArgs = { userId, mail };
    if (resolver.update(MailAccountContract.CONTENT_URI, values, where, whereArgs) == 0) {
      // The key columns are added only for the insert, because the update already finds its rows
      // through them in the where clause.
      values.put("user_id", userId);
      values.put("mail_account", mail);
      resolver.insert(MailAccountContract.CONTENT_URI, values);
    }
  }

  /**
   * The local_pw kept by save for the user's mail account, or null when there is none.
   */
  public static String query (Context context, String userId, String mail) {
    // Reads the local_pw column for the user and mail pair, both bound as arguments; with no sort
    // order, which row is first when several match is left to the store.
    Cursor cursor = context.getContentResolver().query(MailAccountContract.CONTENT_URI,
        new String[] { "local_pw" }, "user_id = ? and mail_account = ?",
        new String[] { userId, mail }, null);
    try {
      // Returns null both when the cursor is null and when no row matches.
      return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }
}
