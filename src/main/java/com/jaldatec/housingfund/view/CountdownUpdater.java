/*
 * Each tick lowers the field's shared countdown by one and shows it on the button; at zero or
 * below it cancels and clears the timer, re-enables the button and sets its text back to the
 * item's format.
 */
package com.jaldatec.housingfund.view;

import android.widget.Button;

final class CountdownUpdater implements Runnable
{
	final CountdownTask task;
	private final Button button;

	CountdownUpdater(CountdownTask paramCountdownTask, Button bt)
	{
		this.task = paramCountdownTask;
		this.button = bt;
	}

	@Override
	public final void run()
	{
		task.field.countdown -= 1;
		this.button.setText(task.field.countdown + "秒");
		if (task.field.countdown <= 0L) {
			if (task.field.timer != null) {
				task.field.timer.cancel();
			}
			task.field.timer = null;
			this.button.setEnabled(true);

			this.button.setText(task.field.item.getFormat());
		}
	}
}
