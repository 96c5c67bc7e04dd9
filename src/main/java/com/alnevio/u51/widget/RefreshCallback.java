/*
 * Called when a refresh is asked for.
 */
package com.alnevio.u51.widget;

public interface RefreshCallback {
	void onRefresh();
}
