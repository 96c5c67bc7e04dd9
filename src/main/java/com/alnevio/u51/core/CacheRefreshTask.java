/*
 * Runnable that reloadFromDb starts on a new thread to rebuild reminders from the just-loaded
 * lists, reading the user id when it runs.
 */
package com.alnevio.u51.core;

import android.content.Context;

import com.alnevio.u51.alarm.AlarmScheduler;

import java.util.List;

final class CacheRefreshTask
	implements Runnable
{
	final Context context;
	final List bills;
	final List accounts;
	final AppDataHolder owner;

	CacheRefreshTask(AppDataHolder owner, Context context, List bills, List accounts)
	{
		super();
		this.owner = owner;
		this.context = context;
		this.bills = bills;
		this.accounts = accounts;
	}

	public final void run()
	{
		AlarmScheduler.refreshReminders(context, owner.profile.getUserId(), bills, accounts);
	}
}
