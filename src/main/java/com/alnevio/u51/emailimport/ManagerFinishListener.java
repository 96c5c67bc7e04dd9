/*
 * Handles a finished session: drops the ImportTask and any mail poller stored under its tag from
 * EmailImportManager, stopping that poller. It then broadcasts the outcome through the
 * EventDispatcher under the tag followed by the message.
 */
package com.alnevio.u51.emailimport;

import android.os.Bundle;

import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.EventDispatcher;

final class ManagerFinishListener implements FinishListener {
    final EmailImportManager manager;

    ManagerFinishListener(EmailImportManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onFinished(ImportTask task, String msg, boolean success) {
        synchronized (manager.sessions) {
            String token = task.getTaskTag();
            if (manager.sessions != null && manager.sessions.containsKey(token)) {
                manager.sessions.remove(token);
            }

            synchronized (manager.mailTasks) {
                if (manager.mailTasks != null && manager.mailTasks.containsKey(token)) {
                    MailImportTask mit = (MailImportTask)manager.mailTasks.remove(token);
                    mit.stop();
                }
            }

            // For tag "abc" and message "ok", listeners registered for 1 receive "abcok";
            // is_finish is always 1, and is_success is added only on success.
            String tag = token + msg;
            EventDispatcher ed = AppDataHolder.getInstance().getEventDispatcher();
            Bundle data = new Bundle();
            data.putInt("is_finish", 1); 
            if (success) {
                data.putInt("is_success", 1);
            }
            ed.notifyStringListeners(1, tag, data);
        }
    }
}
