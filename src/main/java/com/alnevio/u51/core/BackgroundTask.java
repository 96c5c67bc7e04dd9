/*
 * Runs doInBackground once per task on a worker thread and reports progress, the result or
 * cancellation through a shared TaskHandler. Status moves from PENDING to RUNNING at execute and
 * is set to FINISHED by the handler after onPostExecute.
 */
package com.alnevio.u51.core;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class BackgroundTask
{
	private static final BlockingQueue workQueue = new LinkedBlockingQueue();

	private static final ThreadFactory threadFactory = new TaskThreadFactory();

	/**
	 * Because the queue is unbounded, the pool never grows past its five core threads; further
	 * tasks wait in the queue instead of starting threads up to the maximum of ten.
	 */
	private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 10, 4L, TimeUnit.SECONDS, workQueue, threadFactory);

	/**
	 * Created when the class loads, so its messages run on the looper of the thread that first
	 * touches BackgroundTask.
	 */
	static final TaskHandler handler = new TaskHandler();

	volatile TaskStatus status;

	private final ParamsCallable worker;

	final FutureTask future;

	public BackgroundTask()
	{
		status = TaskStatus.PENDING;
		worker = new WorkerCallable(this);
		future = new TaskFuture(this, worker);
	}

	/**
	 * Lets the caller choose the Executor. The status check makes each task one-shot, and
	 * onPreExecute runs on the calling thread before the work is queued.
	 */
	public final BackgroundTask executeOnExecutor(Executor executor, Object... params)
	{
		if (status != TaskStatus.PENDING)
			switch (status)
			{
			case RUNNING:
				throw new IllegalStateException("Cannot execute task: the task is already running.");

			case FINISHED:
				throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");

			default:
				break;
			} // end switch
		status = TaskStatus.RUNNING;
		onPreExecute();
		worker.params = params;
		executor.execute(this.future);

		return this;
	}

	protected abstract Object doInBackground(Object... params);

	protected void onPreExecute()
	{

	}

	protected void onPostExecute(Object param)
	{
	}

	protected void onCancelled()
	{

	}

	protected void onProgressUpdate(Object... values)
	{

	}

	public final BackgroundTask execute(Object... params)
	{
		if (status != TaskStatus.PENDING)
			switch (status)
			{
			case RUNNING:
				throw new IllegalStateException("Cannot execute task: the task is already running.");

			case FINISHED:
				throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");

			default:
				break;
			} // end switch
		status = TaskStatus.RUNNING;
		onPreExecute();
		worker.params = params;
		executor.execute(future);
		return this;
	}

	/**
	 * Meant to be called from doInBackground; the values reach onProgressUpdate on the handler's
	 * thread.
	 */
	protected final void publishProgress(Object... values)
	{
		handler.obtainMessage(2, new TaskResult(this, values)).sendToTarget();
	}

	public final boolean isCancelled()
	{
		return this.future.isCancelled();
	}

	/**
	 * Interrupts a running worker; TaskFuture.done then posts the cancel message, so onCancelled
	 * runs on the handler thread.
	 */
	public final boolean cancel()
	{
		return this.future.cancel(true);
	}
}
