/*
 * Forgets a MailImportTask once its poller reports the end; the poller stops itself right after
 * this call, so only the map entry needs removing.
 */
package com.alnevio.u51.emailimport;

import com.alnevio.u51.data.model.mail.MailList;

final class ManagerRecordListener implements MailRecordListener {
    final EmailImportManager manager;

    ManagerRecordListener(EmailImportManager manager) {
        this.manager = manager;
    }

    /**
     * 删除任务
     */
    @Override
    public final void onBillRemoved(MailList mail) {
        //删除任务
        synchronized (manager.mailTasks) {
            // The key matches because PollTask sets the token to emailName, which
            // ManagerStatusListener filled with the recipient used as the map key.
            if (manager.mailTasks != null && mail != null 
                    && manager.mailTasks.containsKey(mail.getToken())) {
                manager.mailTasks.remove(mail.getToken());
            }
        }
    }
}
