/*
 * Holds the state for one recipient's bill polling. start() fills the fields and hands PollTask to
 * a Timer, whose background thread loops fetching and storing bills until stop() is called or
 * enough empty results end the polling. PollTask reads and updates the counters and startTime here
 * directly.
 */
package com.alnevio.u51.emailimport;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 邮件导入
 *
 */
public final class MailImportTask
{

    String mailAccount;

    MailRecordListener finishListener;

    int failCount;

    int stopCount;

    Context appContext;

    String loginName;

    String emailName;

    String token;

    String startTime;

    private Timer timer = new Timer();

    private TimerTask pollTask = new PollTask(this);

    ImportFinishListener progressListener;

    public final void stop()
    {
        String stopMessage = "stop mStopCount " + stopCount;
        String countMessage = "setStopCount mStopCount " + stopCount;
        // Setting stopCount to 95 does not interrupt a running PollTask; it makes that loop pass
        // 100 within a few more passes and end.
        stopCount = 95;
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
        progressListener = null;
        finishListener = null;
    }

    public final void start(Context context, String mailAccount, String loginName, String emailName,
            String token, String startTime)
    {
    	appContext = context.getApplicationContext();
    	this.mailAccount = mailAccount;
        this.loginName = loginName;
        this.emailName = emailName;
        this.token = token;
        this.startTime = startTime;
        // The task is scheduled once with no delay and repeats inside its own run(). start() can
        // run only once per instance and never after stop(), which sets the timer to null.
        timer.schedule(pollTask, 0);
    }

    public final void setFinishListener(MailRecordListener listener)
    {
        this.finishListener = listener;
    }

}
