package com.alnevio.u51.core;

import android.os.Bundle;

import java.util.Iterator;

/**
 * Captures the arguments of one postEvent call for delivery on the main thread.
 */
final class DispatchRunnable
	implements Runnable
{
	final Bundle bundle;
	final Object payload;
	final EventDispatcher dispatcher;
	final int what;

	DispatchRunnable(EventDispatcher dispatcher, int what, Bundle bundle, Object payload)
	{
		super();
		this.dispatcher = dispatcher;
		this.what = what;
		this.bundle = bundle;
		this.payload = payload;
	}

	/**
	 * Iterates the list without its lock. Adding or removing listeners while this runs, including
	 * from inside onEvent, breaks the iteration.
	 */
	public final void run()
	{
		for (Iterator iterator = dispatcher.listeners.iterator(); iterator.hasNext();)
		{
			BundleListener bundlelistener = (BundleListener) iterator.next();
			bundlelistener.onEvent(what, bundle, payload);
		}
	}
}
