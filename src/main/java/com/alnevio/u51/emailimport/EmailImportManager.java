/*
 * Process-wide coordinator for e-mail bill imports. startImport runs one ImportLoginTask at a
 * time, and its result arrives in ManagerLoginCallback, which records one ImportTask session per
 * account in sessions. Each session reports recipients to ManagerStatusListener, which starts a
 * polling MailImportTask per recipient in mailTasks. It reports completion to
 * ManagerFinishListener, which drops both entries. The maps are shared with these listener classes
 * through package access; code that locks both always takes sessions first and then mailTasks, and
 * release() tears everything down.
 */
package com.alnevio.u51.emailimport;

import android.content.Context;

import com.alnevio.u51.R;
import com.alnevio.u51.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EmailImportManager {

    private static EmailImportManager instance;

    Context context;

    ImportStatusCallback callback;

    private String email;

    String userId;

    ImportLoginTask currentTask;

    /**
     * ManagerLoginCallback fills this map keyed by account, and startImport refuses new imports
     * once it holds three entries; its own monitor guards the reads and removals here.
     */
    Map sessions = new HashMap();

    /**
     * Maps a recipient reported to ManagerStatusListener to the MailImportTask that polls bills
     * for it.
     */
    Map mailTasks = new HashMap();

    /**
     * Maps an account to the autoId that came with its login result; takeAutoId consumes each
     * entry once.
     */
    Map autoIds = new HashMap();

    /**
     * The listeners below are created once per manager and shared by every session and mail task
     * it starts.
     */
    private ImportLoginCallback taskCallback = new ManagerLoginCallback(this);

    FinishListener sessionFinishListener = new ManagerFinishListener(this);
    
    StatusListener mailBillListener = new ManagerStatusListener(this);
    
    MailRecordListener mailDeleteListener = new ManagerRecordListener(this);

    private EmailImportManager(Context context) {
        // Only the application context is kept, so the singleton does not hold on to whichever
        // Activity asked for it first.
        this.context = context.getApplicationContext();
    }

    /**
     * The first caller's context creates the instance; later calls ignore their argument.
     */
    public static EmailImportManager getInstance(Context context) {
        if (instance == null) {
            synchronized (EmailImportManager.class) {
                if (instance == null) {
                    instance = new EmailImportManager(context);
                }
            }
        }
        
        return instance;
    }
    
    private ImportTask findSession(String tag) {
        synchronized (sessions) {
            if (sessions != null && sessions.containsKey(tag)) {
                return (ImportTask)sessions.get(tag);
            }

            return null;
        }
    }

    public final void setCallback(ImportStatusCallback callback) {
        this.callback = callback;
    }

    public final void removeSession(ImportTask session) {
        if (session != null) {
            synchronized (sessions) {
                String tag = session.getTaskTag();
                ImportTask task = (ImportTask) sessions.remove(tag);
                if (task != null) {
                    task.release();
                }
                synchronized (mailTasks) {
                    mailTasks.remove(tag);
                }
            }
        }
    }
    
    /**
     * userId and email are overwritten even when the call is refused. The import is refused with a
     * toast if the account already has a session or three sessions exist. Otherwise an
     * ImportLoginTask starts, and its outcome reaches ManagerLoginCallback.
     */
    public final synchronized void startImport(String email, String userId, String account,
            String mailName, String password, String mailServer, String token) {
        if (context == null) {
            return;
        }
        
        this.userId = userId;
        this.email = email;
        synchronized (sessions) {
            if (sessions != null && sessions.containsKey(account)) {
                UiUtils.showToast(context, false, R.string.email_importing_current_bill);
                return;
            }

            if (sessions != null && sessions.size() >= 3) {
                UiUtils.showToast(context, false, R.string.email_importing_current_bill_too_much);
                return;
            }
        }

        // isImporting() stays true until ManagerLoginCallback.onResult clears currentTask or
        // cancelCurrent() is called.
        currentTask = new ImportLoginTask(context);
        currentTask.setCallback(taskCallback);
        currentTask.execute(email, userId, account, mailName, 
                password, mailServer, token);
    }
    
    public final boolean isImporting() {
        return currentTask != null;
    }

    public final boolean hasSession(String tag) {
        return findSession(tag) != null;
    }
    
    /**
     * The id is removed as it is returned, so a second call for the same account returns 0, as
     * does an unknown account.
     */
    public final int takeAutoId(String account) {
        if (autoIds != null) {
            Integer id = (Integer)autoIds.remove(account);
            if (id != null) {
                return id.intValue();
            }
        }
        
        return 0;
    }
    
    /**
     * Returns true when at least one session has not yet had its login notified.
     */
    public final boolean hasUnfinished() {
        boolean flag = false;
        synchronized (sessions) {
            if (sessions != null && sessions.size() > 0) {
                Iterator it = sessions.entrySet().iterator();
                Map.Entry entry;
                while (it.hasNext()) {
                    entry = (Map.Entry)it.next();
                    ImportTask task = (ImportTask)sessions.get(entry.getKey());
                    if (!task.isLoginNotified()) {
                        flag = true;
                    }
                }
            }
        }
        return flag;
    }
    
    
    public final void cancelCurrent() {
        if (currentTask != null) {
            currentTask.cancel();
            currentTask = null;
        }
    }
    
    
    /**
     * Tags are collected first and removed afterwards, because removing from the map while
     * iterating its entry set would throw ConcurrentModificationException.
     */
    public final void removeUnfinished() {
        synchronized(sessions) {
            List list = new ArrayList();
            if (sessions != null && sessions.size() > 0) {
                Iterator it = sessions.entrySet().iterator();
                Map.Entry entry;
                while (it.hasNext()) {
                    entry = (Map.Entry)it.next();
                    ImportTask task = (ImportTask)sessions.get(entry.getKey());
                    if (!task.isLoginNotified()) {
                       list.add(task.getTaskTag());
                    }
                }
            }
            
            for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                String temp = (String)iterator.next();
                ImportTask task = (ImportTask)sessions.remove(temp);
                if (task != null) {
                    task.release();
                }
            }
        }
    }
    
    /**
     * Cancels the pending login, releases and forgets every session, then stops and forgets every
     * mail poller; the maps are emptied but kept, so the singleton can start new imports
     * afterwards.
     */
    public final void release() {
        cancelCurrent();
        synchronized(sessions) {
            if (sessions != null && sessions.size() > 0) {
                Iterator it = sessions.entrySet().iterator();
                Map.Entry entry;
                while (it.hasNext()) {
                    entry = (Map.Entry)it.next();
                    ImportTask task = (ImportTask)sessions.get(entry.getKey());
                    task.release();
                }
                sessions.clear();
            }
        }
        
        synchronized(mailTasks) {
            if (mailTasks != null && mailTasks.size() > 0) {
                Iterator it = mailTasks.entrySet().iterator();
                Map.Entry entry;
                while (it.hasNext()) {
                    entry = (Map.Entry)it.next();
                    MailImportTask task = (MailImportTask)mailTasks.get(entry.getKey());
                    task.stop();
                }
                mailTasks.clear();
            }
        }
    }
}
