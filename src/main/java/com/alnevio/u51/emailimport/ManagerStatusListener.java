/*
 * Starts one MailImportTask poller for each new recipient that an ImportTask session reports, and
 * records it in mailTasks, so repeated reports for the same recipient start nothing.
 */
package com.alnevio.u51.emailimport;

import com.alnevio.u51.data.model.mail.MailInfo;

final class ManagerStatusListener implements StatusListener {
    final EmailImportManager manager;

    ManagerStatusListener(EmailImportManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onStatus(ImportTask importTask, MailInfo mailinfo) {
        synchronized (manager.sessions) {
            if (mailinfo != null && !manager.mailTasks.containsKey(mailinfo.getRecipient())) {
                MailImportTask task = new MailImportTask();
                     
                // The recipient becomes the poller's emailName and the label its token, with the
                // session's e-mail and username as account and login name.
                task.start(manager.context, 
                        importTask.getEmail(), 
                        importTask.getUsername(),
                        mailinfo.getRecipient(),
                        mailinfo.getLabel(),
                        "");
                task.setFinishListener(manager.mailDeleteListener);
                synchronized (manager.mailTasks) {
                    manager.mailTasks.put(mailinfo.getRecipient(), task);
                }
            }
        }
    }
}
