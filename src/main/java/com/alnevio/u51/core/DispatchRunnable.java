package com.alnevio.u51.core;

import android.os.Bundle;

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
	 * Copies the list under its lock and delivers to that copy. Listeners may be added or removed
	 * while this runs, including from inside onEvent.
	 */
	public final void run()
	{
		Object[] snapshot;
		synchronized (dispatcher.listeners)
		{
			snapshot = dispatcher.listeners.toArray();
		}
		for (int i = 0; i < snapshot.length; i++)
		{
			BundleListener bundlelistener = (BundleListener) snapshot[i];
			bundlelistener.onEvent(what, bundle, payload);
		}
	}
}
