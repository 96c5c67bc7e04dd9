/*
 * Runs on the Timer thread each second and posts a CountdownUpdater to the UI thread, where button
 * changes must happen.
 */
package com.jaldatec.housingfund.view;

import android.widget.Button;

import java.util.TimerTask;

final class CountdownTask extends TimerTask
{
	final FormField field;
	private final Button button;

	CountdownTask(FormField paramFormField, Button bt)
	{
		super();
		this.field = paramFormField;
		button = bt;
	}

	@Override
	public final void run()
	{
		field.activity.runOnUiThread(new CountdownUpdater(this, button));
	}
}
