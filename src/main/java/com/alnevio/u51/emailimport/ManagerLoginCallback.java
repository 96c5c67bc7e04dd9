/*
 * Receives the ImportLoginTask outcome for EmailImportManager. On an accepted result it upserts
 * the mail account row through the ContentResolver, then registers a new ImportTask session with
 * the manager's finish and status listeners. It also remembers the autoId, informs the UI callback
 * and starts the session. Otherwise it reports the error. onResult clears manager.currentTask
 * first, so isImporting() turns false whatever the outcome.
 */
package com.alnevio.u51.emailimport;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.alnevio.u51.R;
import com.alnevio.u51.data.db.schema.MailAccountContract;
import com.alnevio.u51.data.model.mail.MailRecord;
import com.alnevio.u51.data.model.mail.MailSyncState;
import com.alnevio.u51.util.UiUtils;

import java.util.HashMap;

final class ManagerLoginCallback implements ImportLoginCallback {
    final EmailImportManager manager;

    ManagerLoginCallback(EmailImportManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onCancelled() {
        if (manager.callback != null) {
            manager.callback.onSubmitting(manager.context.getString(
                    R.string.submiting_data)); 
        }
    }

    @Override
    public final void onResult(ImportLoginTask task, MailSyncState result, int autoId) {
        manager.currentTask = null;
        synchronized (manager.sessions) {
            if (manager.sessions == null && manager.sessions.size() >= 3) {
                return;
            }
        }
        
        // A null result means the request produced nothing; both the callback and a toast report
        // it, and no session is created.
        if (result == null) {
            if (manager.callback != null) {
                manager.callback.onError(manager.context.getString(R.string.network_error));
            }
            UiUtils.showToast(manager.context, false, R.string.network_error);
            return;
        }

        String tag = null;
        int code = result.getCode();
        // Only codes 0 and 112 start an import; any other code sends the server's message to
        // onError. With a null task, an accepted code does nothing more.
        if (code == 0 || code == 112) {
            tag = result.getToken();
            String time = result.getCursor();
            if (task != null) {
                // The record only carries values: its time, name, code, note, extra and detail
                // become auto_id, user_id, mail_account, last_web_access_time, local_pw and
                // local_special_pw below.
                MailRecord record = new MailRecord();

                record.setTime(result.getSyncTime());
                record.setName(manager.userId);
                record.setCode(task.getAccount().trim());
                record.setNote(result.getToken());
                record.setExtra(task.getPassword().trim());
                record.setDetail(task.getServer());

                ContentResolver resolver = manager.context.getContentResolver();
                // The row key is the user id plus the result's sync time as text; for example,
                // user 42 with sync time 12345 matches user_id = '42' and auto_id = '12345'.
                String[] selectionArgs = { record.getName(), record.getTime() + "" };
                Cursor cursor = resolver.query(MailAccountContract.CONTENT_URI,
                        new String[] { "_id" }, 
                        "user_id = ? and auto_id = ?", selectionArgs,
                        null);
                boolean hasData = false;
                try {
                    if (cursor != null) {
                        hasData = cursor.moveToFirst();
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                ContentValues values = new ContentValues();
                values.put("auto_id", record.getTime());
                values.put("user_id", record.getName());
                values.put("mail_account", record.getCode());
                values.put("last_web_access_time", record.getNote());
                values.put("local_pw", record.getExtra());
                values.put("local_special_pw", record.getDetail());
                values.put("local_times", record.getRemark());
                // An existing row with the same key is updated in place, so repeating a login for
                // that key does not add a second row.
                if (hasData) {
                    resolver.update(MailAccountContract.CONTENT_URI,
                            values, "user_id = ? and auto_id = ?", selectionArgs);
                } else {
                    resolver.insert(MailAccountContract.CONTENT_URI,
                            values);
                }
                
                ImportTask session = new ImportTask();
                // The session is keyed by the untrimmed account while the stored mail_account is
                // trimmed, so an account with surrounding spaces is tracked under a different
                // string than the one saved.
                manager.sessions.put(task.getAccount(), session);
                session.addFinishListener(manager.sessionFinishListener);
                session.addStatusListener(manager.mailBillListener);
                
                if (manager.autoIds == null) {
                    manager.autoIds = new HashMap();
                }
                // takeAutoId later hands this id out exactly once.
                manager.autoIds.put(task.getAccount(), autoId);

                // The UI receives the session before start() is called on it.
                if (manager.callback != null) {
                    manager.callback.onImportStarted(manager.context.getString(
                            R.string.import_loging_email), session);
                }
                session.start(manager.context.getApplicationContext(), 
                        task.getEmail(), 
                        task.getUsername(), 
                        task.getAccount(), 
                        time, 
                        tag);
            }
        } else if (manager.callback != null) {
            manager.callback.onError(result.getMessage());
        }
    }
}
