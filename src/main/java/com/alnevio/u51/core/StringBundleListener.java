/*
 * Callback that notifyStringListeners invokes synchronously on the caller's thread.
 */
package com.alnevio.u51.core;

import android.os.Bundle;

public abstract interface StringBundleListener
{
	public abstract void onStringEvent(int flag, String s,Bundle bundle);
}
