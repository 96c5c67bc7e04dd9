/*
 * Polls a bank-import engine for one session's state on a background HandlerThread and turns each
 * answer into numbered messages posted to a main-looper handler. start stores the session and
 * credentials, creates the worker thread and its EngineLifecycleHandler on first use, and queues
 * message 1 carrying the session id. queryState makes one query and, while the import is still
 * going on, posts message 1 with the session back to stateHandler after retryDelayMs. The lock
 * guards stateHandler and the running and finished flags, which reset, start, clearPending and
 * poll may touch from other threads.
 */
package com.alnevio.u51.bank.refresh;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alnevio.u51.api.bankcmd.BankEngineApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.EventDispatcher;
import com.alnevio.u51.data.model.ebank.BankImportStateConfig;
import com.alnevio.u51.util.DeviceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 网银导入任务，仅对应一个银行的一个侦码任务。在整个处理过程中：
 * <p>
 * 1. 轮询导入状态
 * 2. 通知监听器
 * </p>
 */
public final class BankImportStateTask {

    /** 应用上下文 */
    Context appContext;

    /** 任务锁 */
    Object lock = new Object();

    /** 任务标识 */
    private String taskTag;

    /** 会话 */
    String sessionId;

    /** UI handler */
    Handler uiHandler;

    /** 状态处理 */
    Handler stateHandler;

    /**
     * Password sent with every state query; set by start.
     */
    String password;

    /**
     * User name sent with every state query; set by start.
     */
    String userName;

    /** 监听器 */
    List messageListeners;
    /**
     * Raw lists that each add method creates on first use; reset clears the message, task and
     * progress lists but leaves the result and finish lists alone.
     */
    List resultListeners;
    List taskListeners;
    List progressListeners;
    List finishListeners;

    /** 执行状态 */
    boolean running;

    /** 是否完成 */
    boolean finished = false;

    /** 错误重试，重试的尝试次数 */
    int retryCount;

    /** 轮询的间隔时间 */
    int retryDelayMs = 3000;

    /** 当前银行ID */
    int bankId;

    /** 版本信息 */
    String deviceInfo;

    /**
     * 构造函数
     */
    public BankImportStateTask(Context context, String tag) {
        // Keeps the application context so the task does not hold a shorter-lived context.
        this.appContext = context.getApplicationContext();
        this.taskTag = tag;
        // Bound to the main looper, so listener notifications are handled on the UI thread, not
        // the polling thread.
        uiHandler = new ListenerNotifyHandler(this, Looper.getMainLooper());
        // Version name taken once here and sent with every state query.
        this.deviceInfo = DeviceUtils.getAppVersionName(appContext);
    }

    /**
     * 查询一次导入状态并通知界面，需要时延时再次查询
     */
    static void queryState(BankImportStateTask task, String session) {
        // Stays true unless a terminal state or error branch clears it, so unknown states keep the
        // poll running.
        boolean pollAgain = true;
        // Blocking call made on the worker thread; a null return is treated as a failed query.
        BankImportStateConfig state = BankEngineApi.getEngineState(session, task.userName, task.password, task.deviceInfo);
        if (state == null) {
            // 查询失败，最多重试5次
            if (task.retryCount < 5) {
                task.retryCount++;
                // The null check and post happen under the same lock that reset and clearPending
                // use when they remove message 1.
                synchronized (task.lock) {
                    if (task.stateHandler != null) {
                        Message msg = task.stateHandler.obtainMessage(1);
                        msg.obj = session;
                        task.stateHandler.sendMessageDelayed(msg, task.retryDelayMs);
                    }
                }
            } else {
                // Retries are exhausted, so the UI gets message 7 and no further query is
                // scheduled.
                Message msg = task.uiHandler.obtainMessage();
                msg.what = 7;
                task.uiHandler.sendMessage(msg);
            }
        } else {
            // Any non-null answer resets the consecutive-failure count, so the five-failure limit
            // applies only to failures in a row.
            task.retryCount = 0;
            if (state != null) {
                // The bank id comes from the first answer that carries one and is kept after that;
                // reset does not clear it.
                if (task.bankId == 0) {
                    task.bankId = state.getBankId();
                }
                // Code 0 means the state field can be read; any other code takes the branch that
                // reports and stops.
                if (state.getCode() == 0) {
                    String stateMsg = state.getStateMsg();
                    // A non-empty state message is posted as what 4 before the state is handled,
                    // so listeners get it ahead of any terminal message.
                    if (!TextUtils.isEmpty(stateMsg)) {
                        Message msg = task.uiHandler.obtainMessage();
                        msg.what = 4;
                        msg.obj = state;
                        task.uiHandler.sendMessage(msg);
                    }
                    // Each listed code ends the import as a failure; unlisted codes fall to
                    // default and polling continues.
                    switch (state.getState()) {
                        case 3:
                        case 13:
                        case 14:
                        case 17:
                        case 19:
                        case 23:
                        case 25:
                        case 33:
                        case 53:
                        case 1001: {
                            // 导入失败
                            if (task.bankId > 0) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("bank_id", "" + task.bankId);
                                map.put("result", "fail");
                                map.put("detail_result", task.bankId + "-fail");
                                MobclickAgent.onEvent(task.appContext, "BankImport", map);
                            }
                            // Failure goes to the UI as what 5 with the full state, and polling
                            // stops.
                            Message msg = task.uiHandler.obtainMessage(5);
                            msg.obj = state;
                            task.uiHandler.sendMessage(msg);
                            pollAgain = false;
                            break;
                        }
                        // With empty state data the UI gets message 2 and polling stops; with data
                        // present the switch falls through to rescheduling.
                        case 18:
                            if (TextUtils.isEmpty(state.getStateData())) {
                                Message msg = task.uiHandler.obtainMessage();
                                msg.what = 2;
                                msg.obj = state;
                                task.uiHandler.sendMessage(msg);
                                pollAgain = false;
                            }
                            break;
                        // Marks the task finished and sends message 9, but pollAgain stays true,
                        // so queries continue after this state.
                        case 22: {
                            task.finished = true;
                            task.uiHandler.sendEmptyMessage(9);
                            if (stateMsg != null && stateMsg.length() > 0) {
                                notifyFinished(stateMsg, false);
                            }
                            break;
                        }
                        // Message 3 is sent with no state attached, and polling stops.
                        case 41: {
                            Message msg = task.uiHandler.obtainMessage();
                            msg.what = 3;
                            task.uiHandler.sendMessage(msg);
                            pollAgain = false;
                            break;
                        }
                        case 1000: {
                            // 导入成功
                            if (task.bankId > 0) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("bank_id", "" + task.bankId);
                                map.put("result", "success");
                                map.put("detail_result", task.bankId + "-success");
                                MobclickAgent.onEvent(task.appContext, "BankImport", map);
                            }
                            // Success is posted as what 8 one second later instead of at once, and
                            // polling stops.
                            Message msg = task.uiHandler.obtainMessage(8);
                            msg.obj = state;
                            task.uiHandler.sendMessageDelayed(msg, 1000L);
                            pollAgain = false;
                            break;
                        }
                        default:
                            break;
                    }
                } else {
                    // A non-zero code sends what 4 and then what 5 for the same state, in that
                    // order, and ends polling.
                    Message msg = task.uiHandler.obtainMessage();
                    msg.what = 4;
                    msg.obj = state;
                    task.uiHandler.sendMessage(msg);
                    Message failMsg = task.uiHandler.obtainMessage(5);
                    failMsg.obj = state;
                    task.uiHandler.sendMessage(failMsg);
                    pollAgain = false;
                }
            } else {
                pollAgain = false;
            }
            // The normal poll uses the same retryDelayMs as a retry, 3000 ms unless changed, and
            // posts message 1 with the session.
            if (pollAgain) {
                synchronized (task.lock) {
                    if (task.stateHandler != null) {
                        Message msg = task.stateHandler.obtainMessage(1);
                        msg.obj = session;
                        task.stateHandler.sendMessageDelayed(msg, task.retryDelayMs);
                    }
                }
            }
        }
    }

    /**
     * 通知结束
     */
    static void notifyFinished(String msg, boolean success) {
        // Broadcasts on the same channel, 2, that ImportResultAdapter uses; is_success is added
        // only when success is true, so a missing key means failure.
        EventDispatcher dispatcher = AppDataHolder.getInstance().getEventDispatcher();
        Bundle b = new Bundle();
        b.putInt("is_finish", 1);
        if (success) {
            b.putInt("is_success", 1);
        }
        dispatcher.notifyStringListeners(2, msg, b);
    }

    /**
     * 重置任务
     */
    public final void reset() {
        // 取消已有任务
        synchronized (lock) {
            // Drops queued polls and queues message 6; the handler and its thread are kept for the
            // next start.
            if (stateHandler != null) {
                // 取消poll
                stateHandler.removeMessages(1);
                stateHandler.sendEmptyMessage(6);
            }
        }

        // 移除所有监听
        if (messageListeners != null) {
            // Result and finish listeners are not cleared here.
            messageListeners.clear();
        }
        if (taskListeners != null) {
            taskListeners.clear();
        }
        if (progressListeners != null) {
            progressListeners.clear();
        }

        // 重置字段
        this.sessionId = null;
        this.running = false;
        this.finished = false;
    }

    /**
     * 添加任务结果监听器
     */
    public final void addTaskListener(TaskResultListener listener) {
        // Duplicates are not checked, so a listener added twice is stored twice; the matching
        // remove method drops one entry per call.
        if (taskListeners == null) {
            taskListeners = new ArrayList();
        }
        taskListeners.add(listener);
    }

    /**
     * 添加登录侦码监听器
     */
    public final void addStatusListener(StatusListener listener) {
        if (messageListeners == null) {
            messageListeners = new ArrayList();
        }
        messageListeners.add(listener);
    }

    /**
     * 添加网银侦码结果监听器
     */
    public final void addResultListener(ImportResultListener listener) {
        if (resultListeners == null) {
            resultListeners = new ArrayList();
        }
        resultListeners.add(listener);
    }

    /**
     * 添加网银侦码进度监听器
     */
    public final void addProgressListener(ImportProgressListener listener) {
        if (progressListeners == null) {
            progressListeners = new ArrayList();
        }
        progressListeners.add(listener);
    }

    /**
     * 添加完成监听器
     */
    public final void addFinishListener(FinishListener listener) {
        if (finishListeners == null) {
            finishListeners = new ArrayList();
        }
        finishListeners.add(listener);
    }

    /**
     * 开始轮询
     */
    public final void start(String seed, String accountName, String loginPin) {
        // Without a context nothing is stored and no poll is queued.
        if (appContext == null) {
            return;
        }
        // Session and credentials are set before the first message is posted, so the first query
        // uses them.
        this.sessionId = seed;
        this.userName = accountName;
        this.password = loginPin;

        synchronized (lock) {
            this.finished = false;
            this.running = true;

            // 创建线程处理器
            if (stateHandler == null) {
                // Created once and reused by later starts until releaseEngine clears stateHandler;
                // runs at background priority.
                HandlerThread workerThread = new HandlerThread("BankImportStateTask",
                        android.os.Process.THREAD_PRIORITY_BACKGROUND);
                workerThread.start();
                stateHandler = new EngineLifecycleHandler(this, workerThread.getLooper());
            }

            // Removing queued polls and any stop queued by reset keeps a restart from running two
            // poll chains or being stopped at once.
            stateHandler.removeMessages(1);
            stateHandler.removeMessages(6); // STOP

            // The first query is posted without delay; later ones wait retryDelayMs.
            Message msg = stateHandler.obtainMessage(1);
            msg.obj = sessionId;
            stateHandler.sendMessage(msg);
        }
    }

    /**
     * 结束执行状态，取消排队的查询
     */
    final void clearPending() {
        // Drops queued polls under the lock; a query already running can still post the next one.
        synchronized (lock) {
            running = false;
            if (stateHandler != null) {
                stateHandler.removeMessages(1);
            }
        }
    }

    /**
     * 工作线程退出后释放其处理器，下次start重新创建
     */
    final void releaseEngine() {
        // With the handler cleared, the next start builds a new worker thread.
        stateHandler = null;
    }

    /**
     * 获取标签
     */
    public final String getTag() {
        return taskTag;
    }

    /**
     * 移除任务监听器
     */
    public final void removeTaskListener(TaskResultListener listener) {
        if (taskListeners != null) {
            taskListeners.remove(listener);
        }
    }

    /**
     * 移除
     */
    public final void removeStatusListener(StatusListener listener) {
        if (messageListeners != null) {
            messageListeners.remove(listener);
        }
    }

    /**
     * 移除结果监听器
     */
    public final void removeResultListener(ImportResultListener listener) {
        if (resultListeners != null) {
            resultListeners.remove(listener);
        }
    }

    /**
     * 移除进度监听器
     */
    public final void removeProgressListener(ImportProgressListener listener) {
        if (progressListeners != null) {
            progressListeners.remove(listener);
        }
    }

    /**
     * 移除结束监听器
     */
    public final void removeFinishListener(FinishListener listener) {
        if (finishListeners != null) {
            finishListeners.remove(listener);
        }
    }

    /**
     * 启动长连接侦码方法
     */
    public final void poll() {
        // Posts an immediate extra query for the current session; does nothing until start has
        // created the handler.
        synchronized (lock) {
            if (stateHandler != null) {
                Message msg = stateHandler.obtainMessage();
                msg.what = 1;
                msg.obj = sessionId;
                stateHandler.sendMessage(msg);
            }
        }
    }

    /**
     * 是否完成侦码
     */
    public final boolean isFinished() {
        // Set true only by state 22; reset and start set it back to false.
        return finished;
    }
}
