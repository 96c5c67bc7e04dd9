/*
 * Callback with one method, called when a refresh finishes.
 */
package com.alnevio.u51.bank.refresh;

public interface DoneCallback {
	/**
	 * 刷新结束
	 */
	void onDone();
}
