/*
 * Receives events that EventDispatcher.postEvent delivers on the main thread.
 */
package com.alnevio.u51.core;

import android.os.Bundle;

public abstract interface BundleListener
{
	public abstract void onEvent(int what, Bundle bundle, Object object);
}
