/*
 * Keeps user-related entries as key-value rows in SysMasterContract, each row picked by type and
 * name, plus user_id for per-account entries, with its value in val1. It stores a current user
 * key, an experience user key that getCurrentUserKey prefers over the current one, per-account
 * last modify times keyed by tag, and per-account import ids. Every save first queries for an
 * existing row, then updates it or inserts a new one. The public methods other than getImportId
 * are static synchronized, so two of them never interleave between that check and the write.
 */
package com.alnevio.u51.data.db.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alnevio.u51.data.db.schema.SysMasterContract;
import com.alnevio.u51.util.StringFormatUtil;

public final class UserInfoDao { 
	/**
	 * 读取当前用户信息
	 */
	public static synchronized String getCurrentUserKey(Context context) {
		// 先查询体验用户
		String result = queryUserInfoValue(context, true);
		// 不是体验用户，则返回当前用户
		if (StringFormatUtil.isBlank(result)) 
			return queryUserInfoValue(context, false);
		// Reached when the experience lookup is not blank, so a saved experience user hides the
		// current user until deleteExperienceUser removes it.
		return result;		
	}

	/**
	 * Reads val1 of the first User row named ExperienceUserInfo or CurrentUserInfo. Returns ""
	 * when no row exists, so callers cannot tell a missing row from one saved with an empty key.
	 */
	private static synchronized String queryUserInfoValue(Context context, boolean isExperience) {
		String[] projections = { "val1" };
		String where = "type = ? and name = ?";
		String[] selectionArgs = { "User", isExperience ? "ExperienceUserInfo" : "CurrentUserInfo" };
		String result = "";
		Cursor c = context.getContentResolver().query(SysMasterContract.CONTENT_URI, projections, where, selectionArgs, null);
		try {
			if (c != null && c.moveToFirst()) {
			    result = c.getString(0);
			}
		} finally {
		    if (c != null) {
		        c.close();
		    }
		}
		return result;
	}
	
	/**
	 * Upserts the time text for one account and tag pair under type LastModifyTime. A null context
	 * does nothing.
	 */
	public static synchronized void saveLastModifyTime(Context context, String accountId, String tag, String time) {
		if (context == null)
			return;

		ContentResolver contentResolver = context.getContentResolver();

		ContentValues values = new ContentValues();
		values.put("type", "LastModifyTime");
		values.put("user_id", accountId);
		values.put("val1", time);
		values.put("name", tag);
		
		boolean recordExist = false;
		String where = "type = ? and name = ? and user_id = ?";
		// The same three conditions serve the existence check and the update, so the update
		// touches only this pair's row.
		String[] whereArgs = { "LastModifyTime", String.valueOf(tag), String.valueOf(accountId) };
		Cursor c = contentResolver.query(SysMasterContract.CONTENT_URI, new String[] {
				"name" }, where , whereArgs, null);
		try {
			recordExist = c != null && c.moveToFirst();
		} finally {
		    if (c != null) {
		        c.close();
		    }
		}

		// The insert runs only when the check found nothing, which keeps one row per pair as long
		// as writes go through this locked method.
		if (recordExist) {
			contentResolver.update(SysMasterContract.CONTENT_URI, values, where, whereArgs);
		} else {
			contentResolver.insert(SysMasterContract.CONTENT_URI, values);
		}
	}

	/**
	 * Returns val1 for the pair, or "" when the context is null or no row exists.
	 */
	public static synchronized String getLastModifyTime(Context context, String accountId, String tag) {
		if (context == null)
			return "";

		ContentResolver contentResolver = context.getContentResolver();
		String where = "type = ? and name = ? and user_id = ?";
		String[] whereArgs = { "LastModifyTime", String.valueOf(tag), String.valueOf(accountId) };
		Cursor c = contentResolver.query(SysMasterContract.CONTENT_URI, new String[] {
				"val1" }, where, whereArgs, null);
		try {
			if (c != null) {
			    // The while returns on its first pass, so it acts as an if. The finally still
			    // closes the cursor after that return.
			    while (c.moveToFirst()) {
			        return c.getString(0);
			    }
			}
		} finally {
		    if (c != null) {
                c.close();
		    }
		}
		return "";
	}
	
	/**
	 * 删除最后修改时间相关内容
	 */
	public static synchronized void deleteLastModifyTime(Context context, String tag) {
		ContentResolver contentResolver = context.getContentResolver();
		// There is no user_id condition, so the tag's times are removed for every account at once.
		String where = "type = ? and name = ?";
		String[] selectionArgs = { "LastModifyTime", tag };
		contentResolver.delete(SysMasterContract.CONTENT_URI, where, selectionArgs);
	}

	/**
	 * Upserts the single User/CurrentUserInfo row with userKey in val1. Returns true once the
	 * write is issued and false only for a null context or resolver. The filter is literal SQL
	 * because it holds no caller data.
	 */
	public static synchronized boolean saveCurrentUser(Context context, String userKey) {
		if (context == null)
			return false;

		ContentResolver contentResolver = context.getContentResolver();
		if (contentResolver == null) 
			return false;

		boolean recordExist = false;
		Cursor c = contentResolver.query(SysMasterContract.CONTENT_URI, new String[] {
				"name" }, "type = 'User' and name = 'CurrentUserInfo'", null, null);
		try {
		    recordExist = c != null && c.moveToFirst();
		} finally {
		    if (c != null) {
		        c.close();
		    }
		}

		ContentValues values = new ContentValues();
		values.put("name", "CurrentUserInfo");
		values.put("type", "User");
		values.put("val1", userKey);

		if (recordExist) {
			String where = "type = 'User' and name = 'CurrentUserInfo'";
			contentResolver.update(SysMasterContract.CONTENT_URI, values, where, null);
		} else {
			contentResolver.insert(SysMasterContract.CONTENT_URI, values);
		}		        
		return true;
	}
	
	/**
	 * Returns the provider's count of removed rows. With this row gone, getCurrentUserKey can
	 * still return a saved experience user.
	 */
	public static synchronized int deleteCurrentUser(Context context) {		
	    String where = "type = ? and name = ?";
	    String[] whereArgs = { "User", "CurrentUserInfo" };
	    return context.getContentResolver().delete(SysMasterContract.CONTENT_URI, where, whereArgs);
	}
	
	/**
	 * Keeps one import id row per account, found by type import_id and user_id. Unlike the last
	 * modify time rows, it sets no name column.
	 */
	public static synchronized void saveImportId(Context context, String accountId, String importId) {
        if (context == null)
            return;
        
        final String type = "import_id";

        ContentResolver contentResolver = context.getContentResolver();

        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("user_id", accountId);
        values.put("val1", importId);
        
        boolean recordExist = false;

        String where = "type = ? and user_id = ?";
        String[] whereArgs = new String[] { type,accountId };
        Cursor c = contentResolver.query(SysMasterContract.CONTENT_URI,
                new String[] { "_id" }, where,
                whereArgs, null);

        try {
            recordExist = c != null && c.moveToFirst();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        if (recordExist) {
            contentResolver.update(SysMasterContract.CONTENT_URI, values, where, whereArgs);
        } else {
            contentResolver.insert(SysMasterContract.CONTENT_URI, values);
        }
    }
	
	/**
	 * Returns null rather than "" when the context is null or no row exists, and takes no class
	 * lock.
	 */
	public static String getImportId(Context context, String accountId) {
        if (context == null){
            return null;
        }
        
        final String type = "import_id";
        
        String[] projections = { "val1" };
        String where = "type = ? and user_id = ?";
        String[] selectionArgs = { type, accountId };
        String result = null;
        Cursor c = context.getContentResolver().query(SysMasterContract.CONTENT_URI, projections,
                where, selectionArgs, null);
        try {
            if (c != null && c.moveToFirst()) {
                result = c.getString(0);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }
	
	/**
	 * Same upsert as saveCurrentUser, but for the ExperienceUserInfo row.
	 */
	public static synchronized boolean saveExperienceUser(Context context, String userKey) {
		if (context == null)
			return false;

		ContentResolver contentResolver = context.getContentResolver();
		if (contentResolver == null) 
			return false;

		boolean recordExist = false;
		Cursor c = contentResolver.query(SysMasterContract.CONTENT_URI, new String[] {
				"name" }, "type = 'User' and name = 'ExperienceUserInfo'", null, null);
		try {
		    recordExist = c != null && c.moveToFirst();
		} finally {
		    if (c != null) {
		        c.close();
		    }
		}

		ContentValues values = new ContentValues();
		values.put("name", "ExperienceUserInfo");
		values.put("type", "User");
		values.put("val1", userKey);

		if (recordExist) {
			String where = "type = 'User' and name = 'ExperienceUserInfo'";
			contentResolver.update(SysMasterContract.CONTENT_URI, values, where, null);
		} else {
			contentResolver.insert(SysMasterContract.CONTENT_URI, values);
		}		        
		return true;
	}

	/**
	 * 删除体验用户
	 */
	public static synchronized int deleteExperienceUser(Context context) {		
	    // After removal, getCurrentUserKey falls back to the CurrentUserInfo row.
	    String where = "type = ? and name = ?";
	    String[] whereArgs = { "User", "ExperienceUserInfo" };
	    return context.getContentResolver().delete(SysMasterContract.CONTENT_URI, where, whereArgs);
	}

}
