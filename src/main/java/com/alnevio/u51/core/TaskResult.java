/*
 * Pairs a task with the values carried in one handler message.
 */
package com.alnevio.u51.core;

final class TaskResult
{
	final BackgroundTask task;
	final Object data[];

	TaskResult(BackgroundTask task, Object... data)
	{
		super();
		this.task = task;
		this.data = data;
	}
}
