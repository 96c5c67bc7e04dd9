/*
 * Callers get the single manager through getInstance, attach listeners through the setters and
 * drop them with the matching clear methods. The tasks map is queried and trimmed by tag, by
 * running state and by size, with canAcceptTask applying a size cap. startImport publishes a start
 * message to the status listener, cancels any earlier login task and starts a new one with
 * reordered arguments. Every map method treats a null or empty map as holding no tasks.
 */
package com.alnevio.u51.bank.refresh;

import android.content.Context;

import com.alnevio.u51.R;
import com.alnevio.u51.util.DeviceUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Process-wide holder of registered BankImportStateTask instances keyed by tag, plus the single
 * TaskManagerLoginTask import. Map access goes through lock; the listener fields are set and read without
 * it.
 */
public class EbankTaskManager {
    private static EbankTaskManager instance;
    /**
     * Holds only the latest login task: startImport replaces it and notifyTaskFinished sets it to
     * null.
     */
    TaskManagerLoginTask importTask;
    boolean enabled;
    private ErrorMessageListener statusListener;
    TaskCreatedListener progressListener;
    Context appContext;
    ProgressMessageListener taskListener;
    Map tasks = null;
    Object lock = new Object();
    String deviceId;
    /**
     * Each adapter is given this manager when it is built, and removeTask detaches all three from
     * any task it removes.
     */
    TaskResultListener progressCallback = new ListenerDetacher(this);
    StatusListener statusCallback = new StatusListenerAdapter(this);
    ImportResultListener completeCallback = new ImportResultAdapter(this);

    private EbankTaskManager(Context context) {
        // Only the application context is kept, so the singleton does not hold an activity in
        // memory.
        this.appContext = context.getApplicationContext();
        this.deviceId = DeviceUtils.getAppVersionName(this.appContext);
    }

    public static EbankTaskManager getInstance(Context context) {
        // The first caller's context builds the instance, and contexts passed on later calls are
        // ignored. The outer check skips the lock once the instance exists. The inner check keeps
        // two racing threads from both creating it.
        if (instance == null) {
            synchronized (EbankTaskManager.class) {
                if (instance == null) {
                    instance = new EbankTaskManager(context);
                }
            }
        }
        return instance;
    }

    public final void setTaskListener(ProgressMessageListener progressMessageListener) {
        this.taskListener = progressMessageListener;
    }

    public final void setStatusListener(ErrorMessageListener errorMessageListener) {
        this.statusListener = errorMessageListener;
    }

    public final void setProgressListener(TaskCreatedListener taskCreatedListener) {
        this.progressListener = taskCreatedListener;
    }

    public final void clearTaskListener() {
        this.taskListener = null;
    }

    public final void clearStatusListener() {
        this.statusListener = null;
    }

    public final void clearProgressListener() {
        this.progressListener = null;
    }

    public final void removeTask(BankImportStateTask task) {
        synchronized (this.lock) {
            if (this.tasks != null && this.tasks.size() > 0) {
                // Removal is by tag, so the object detached and reset is the one stored under that
                // tag, which need not be the instance passed in. If no task has that tag, nothing
                // happens.
                BankImportStateTask removed = (BankImportStateTask) this.tasks.remove(task.getTag());
                if (removed != null) {
                    removed.removeTaskListener(this.progressCallback);
                    removed.removeStatusListener(this.statusCallback);
                    removed.removeResultListener(this.completeCallback);
                    removed.reset();
                }
            }
        }
    }

    public final boolean hasTask(String str) {
        boolean z;
        synchronized (this.lock) {
            if (this.tasks == null || this.tasks.size() <= 0 || !this.tasks.containsKey(str)) {
                z = false;
            } else {
                z = true;
            }
        }
        return z;
    }

    public final void cancelAll() {
        synchronized (this.lock) {
            if (this.tasks != null && this.tasks.size() > 0) {
                // Every task is reset before the map is cleared, but the listeners that removeTask
                // detaches are left attached here.
                for (Map.Entry entry : (Set<Map.Entry>) this.tasks.entrySet()) {
                    ((BankImportStateTask) this.tasks.get(entry.getKey())).reset();
                }
                this.tasks.clear();
            }
        }
    }

    public final void cancelPendingTasks() {
        synchronized (this.lock) {
            if (this.tasks != null && this.tasks.size() > 0) {
                // Removal goes through the iterator, which lets entries leave the map during the
                // loop. Only unfinished tasks are reset and removed; finished ones stay
                // registered.
                Iterator it = this.tasks.entrySet().iterator();
                if (it != null) {
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        BankImportStateTask task = (BankImportStateTask) this.tasks.get(entry.getKey());
                        if (task != null && !task.isFinished()) {
                            task.reset();
                            it.remove();
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true as soon as one registered task reports it is not finished; a map holding only
     * finished tasks gives false.
     */
    public final boolean hasRunningTask() {
        synchronized (this.lock) {
            if (this.tasks != null && this.tasks.size() > 0) {
                for (Map.Entry entry : (Set<Map.Entry>) this.tasks.entrySet()) {
                    if (entry != null) {
                        BankImportStateTask task = (BankImportStateTask) this.tasks.get(entry.getKey());
                        if (task != null && !task.isFinished()) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }

    // Accepts a new task while at most three are registered.
    public final boolean canAcceptTask() {
        synchronized (this.lock) {
            // Map sizes of 0, 1 and 2 give true, and a size of 3 or more gives false; a null map
            // also gives true.
            if (this.tasks == null || this.tasks.size() <= 2) {
                return true;
            }
            return false;
        }
    }

    /**
     * The parameters are reordered for the task: str3 to str6 go first, then str and str2, and the
     * seventh slot is null. So arguments (a,b,c,d,e,f) run as {c,d,e,f,a,b,null}.
     */
    public final void startImport(String str, String str2, String str3, String str4, String str5, String str6) {
        if (this.statusListener != null) {
            // The start text goes to the status listener only when one is set; without a listener
            // the import still starts, with no message.
            this.statusListener.onErrorMessage(this.appContext.getResources().getString(R.string.add_ebank_start_import));
        }
        // A previous import is cancelled before its reference is replaced, so the manager tracks
        // only one TaskManagerLoginTask at a time.
        if (this.importTask != null) {
            this.importTask.cancel();
        }
        this.importTask = new TaskManagerLoginTask(this);
        this.importTask.execute(new String[]{str3, str4, str5, str6, str, str2, null});
    }

    /**
     * The login step has ended: the manager no longer holds it.
     */
    static void notifyTaskFinished(EbankTaskManager manager) {
        manager.importTask = null;
    }

    public final void setEnabled(boolean z) {
        this.enabled = z;
    }

    /**
     * Works like the six-argument overload, except that str7 fills the seventh slot instead of
     * null.
     */
    public final void startImport(String str, String str2, String str3, String str4, String str5, String str6, String str7) {
        if (this.statusListener != null) {
            this.statusListener.onErrorMessage(this.appContext.getResources().getString(R.string.add_ebank_start_import));
        }
        if (this.importTask != null) {
            this.importTask.cancel();
        }
        this.importTask = new TaskManagerLoginTask(this);
        this.importTask.execute(new String[]{str3, str4, str5, str6, str, str2, str7});
    }
}
