/*
 * Keeps local reminder rows under LocalRemindContract.CONTENT_URI, keyed by ub_id plus type and
 * mapped onto SessionInfo fields by readRemind and saveRemind. The flag column marks the latest
 * save: saveReminds sets flag to 0 on every row, then saveRemind upserts each given reminder with
 * flag 1. After that pass, findUnflaggedReminds returns the rows that were not in the latest list.
 * Each method uses context without a null check.
 */
package com.alnevio.u51.data.db.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alnevio.u51.data.db.schema.LocalRemindContract;
import com.alnevio.u51.data.model.SessionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 提醒数据管理
 *
 */
public final class RemindDao {
  /**
   * 查询提醒信息
   * @param context
   */
  public static SessionInfo findRemind (Context context, long ubId, int type) {
    // Returns the first row matching both keys, concatenated as numbers, so ubId 12 and type 2
    // give "ub_id = 12 and type = 2"; null when nothing matches.
    ContentResolver resolver = context.getContentResolver();
    Cursor cursor = null;
    try {
      cursor = resolver.query(LocalRemindContract.CONTENT_URI, null,
          "ub_id = " + ubId
              + " and "
              + "type = " + type,
          null, null);
      if (cursor != null && cursor.moveToFirst()) {
        return readRemind(cursor);
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return null;
  }

  /**
   * Reuses SessionInfo fields as holders for reminder columns; the pairs here must mirror the puts
   * in saveRemind for a saved reminder to read back the same.
   */
  private static SessionInfo readRemind (Cursor cursor) {
    SessionInfo remind = new SessionInfo();

    String title = cursor.getString(cursor.getColumnIndex("remind_title"));
    String desc = cursor.getString(cursor.getColumnIndex("remind_desc"));
    String remindTime = cursor.getString(cursor.getColumnIndex("remind_time"));
    long ubId = cursor.getLong(cursor.getColumnIndex("ub_id"));
    int bankId = cursor.getInt(cursor.getColumnIndex("bank_id"));
    int type = cursor.getInt(cursor.getColumnIndex("type"));
    int flag = cursor.getInt(cursor.getColumnIndex("flag"));

    remind.setToken(title);
    remind.setNickname(desc);
    remind.setAvatar(remindTime);
    remind.setExpireTime(ubId);
    remind.setLoginType(bankId);
    remind.setStatus(type);
    remind.setRetryCount(flag);
    return remind;
  }

  /*查询所有提醒*/
  public static List findAllReminds (Context context) {
    // A null selection returns every reminder row; an empty table gives null rather than an empty
    // list.
    ContentResolver resolver = context.getContentResolver();
    Cursor cursor = null;
    try {
      cursor = resolver.query(LocalRemindContract.CONTENT_URI, null,
          null,
          null, null);
      if (cursor != null && cursor.moveToFirst()) {
        List resList = new ArrayList();
        do {
          resList.add(readRemind(cursor));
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
   * 保存提醒信息
   *
   * @param context
   * @param remind
   */
  public static synchronized void saveRemind (Context context, SessionInfo remind) {
    // Upserts one reminder keyed by ub_id and type, and always writes flag 1 so it counts as
    // present in the current save.
    ContentResolver resolver = context.getContentResolver();
    ContentValues values = new ContentValues();
    values.put("remind_title", remind.getToken());
    values.put("remind_desc", remind.getNickname());
    values.put("remind_time", remind.getAvatar());
    values.put("ub_id", remind.getExpireTime());
    values.put("bank_id", remind.getLoginType());
    values.put("type", remind.getStatus());
    values.put("flag", 1);

    String selection = "ub_id = ?"
        + " and "
        + "type = ?";
    // Selection arguments must be strings, so the long and int keys are converted by
    // concatenation, for example 12 becomes "12".
    String[] selectionArgs = new String[] { remind.getExpireTime() + "", remind.getStatus() + "" };
    // The existence check and the write that follows form one unit under the class lock, so other
    // synchronized RemindDao calls in this process cannot interleave between them.
    if (hasRemind(resolver, selection, selectionArgs)) {
      resolver.update(LocalRemindContract.CONTENT_URI, values, selection, selectionArgs);
    } else {
      resolver.insert(LocalRemindContract.CONTENT_URI, values);
    }
  }

  public static synchronized void saveReminds (Context context, List reminds) {
    // An empty or null list returns before the flags are cleared, so existing rows keep their
    // flags.
    if (reminds == null || reminds.isEmpty()) {
      return;
    }

    ContentResolver resolver = context.getContentResolver();
    ContentValues values = new ContentValues();
    values.put("flag", 0);
    // A null selection updates every row, so all reminders start at flag 0 before the given ones
    // are saved back to 1.
    resolver.update(LocalRemindContract.CONTENT_URI, values, null, null);

    for (SessionInfo info : (List<SessionInfo>) reminds) {
      // saveRemind is also synchronized on this class, and the lock is reentrant, so the nested
      // call proceeds while this method holds it.
      saveRemind(context, info);
    }
  }

  /**
   * Reports whether at least one row matches the given selection; a null cursor counts as no
   * match.
   */
  private static boolean hasRemind (ContentResolver resolver, String selection,
      String[] selectionArgs) {
    Cursor cursor = resolver.query(LocalRemindContract.CONTENT_URI, null,
        selection,
        selectionArgs, null);
    if (cursor != null) {
      try {
        if (cursor.moveToFirst()) {
          return true;
        }
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
    }
    return false;
  }

  /**
   * Returns rows left at flag 0, which after saveReminds are those not in its list; null when
   * there are none.
   */
  public static List findUnflaggedReminds (Context context) {
    ContentResolver resolver = context.getContentResolver();
    Cursor cursor = null;
    try {
      cursor = resolver.query(LocalRemindContract.CONTENT_URI, null,
          "flag = 0",
          null, null);
      if (cursor != null && cursor.moveToFirst()) {
        List resList = new ArrayList();
        do {
          resList.add(readRemind(cursor));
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
}
