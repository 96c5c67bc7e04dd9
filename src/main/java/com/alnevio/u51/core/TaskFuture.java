/*
 * FutureTask whose done hook turns the finished work into a TaskHandler message: code 1 with the
 * result, or code 3 on cancellation.
 */
package com.alnevio.u51.core;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

final class TaskFuture extends FutureTask
{
	final BackgroundTask task;

	TaskFuture(BackgroundTask task, Callable callable)
	{
		super(callable);
		this.task = task;
	}

	/**
	 * Runs on the thread that completes or cancels the future. An InterruptedException is only
	 * logged and falls through to posting code 1 with a null result. An exception from
	 * doInBackground is rethrown wrapped in a RuntimeException, and no message is posted.
	 */
	protected final void done()
	{
		Object result = null;
		try
		{
			result = get();
		}
		catch (InterruptedException interruptedexception)
		{
			Log.w("AsyncTask", interruptedexception);
		}
		catch (ExecutionException executionexception)
		{
			throw new RuntimeException("An error occured while executing doInBackground()", executionexception.getCause());
		}
		catch (CancellationException cancellationexception)
		{
			BackgroundTask.handler.obtainMessage(3, new TaskResult(task, (Object[]) null)).sendToTarget();
			return;
		}
		catch (Throwable throwable)
		{
			throw new RuntimeException("An error occured while executing doInBackground()", throwable);
		}
		BackgroundTask.handler.obtainMessage(1, new TaskResult(task, new Object[] { result })).sendToTarget();
	}
}
