package com.alnevio.u51.data.db.helper;

import android.content.Context;

import com.alnevio.u51.data.db.DatabaseHelper;

/**
 * The safebox's local store in the app database: clearData empties its card table.
 */
public class LocalDbHelper {

    private final DatabaseHelper helper;

    public LocalDbHelper(Context context) {
        helper = new DatabaseHelper(context);
    }

    public void clearData() {
        helper.getWritableDatabase().delete("SafeboxCard", null, null);
    }

    public void close() {
        helper.close();
    }
}
