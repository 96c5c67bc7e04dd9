/*
 * Runs the task's doInBackground with its stored params on a pool thread.
 */
package com.alnevio.u51.core;

import android.os.Process;

final class WorkerCallable extends ParamsCallable
{
	final BackgroundTask task;

	WorkerCallable(BackgroundTask task)
	{
		super();
		this.task = task;
	}

	public final Object call()
	{
		// Priority 10 is Android's background level, below the default of 0.
		Process.setThreadPriority(10);
		return this.task.doInBackground(params);
	}
}
