/*
 * Runs task callbacks on its looper thread, dispatching each TaskResult by code: 1 result, 2
 * progress, 3 cancelled.
 */
package com.alnevio.u51.core;

import android.os.Handler;
import android.os.Message;

final class TaskHandler extends Handler
{
	public final void handleMessage(Message message)
	{
		TaskResult taskResult = (TaskResult) message.obj;
		switch (message.what)
		{
		// finished
		case 1:
			// A task cancelled after it finished receives null instead of its result; status
			// becomes FINISHED only on this path.
			taskResult.task.onPostExecute(taskResult.task.future.isCancelled() ? null : taskResult.data[0]);
			taskResult.task.status = TaskStatus.FINISHED;
			break;

		// progress
		case 2:
			taskResult.task.onProgressUpdate(taskResult.data);
			break;

		// cancelled
		case 3:
			taskResult.task.onCancelled();
			break;
		}
	}

}
