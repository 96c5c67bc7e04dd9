/*
 * Timer-thread task that hands the timeout check to the UI thread through AppState.activity, since
 * WebView calls belong on that thread. When there is no activity, the timeout is dropped.
 */
package com.jaldatec.housingfund.account;

import android.webkit.WebView;

import java.util.TimerTask;

final class TimeoutTask extends TimerTask {
	final PageLoadClient client;

	TimeoutTask(PageLoadClient client, WebView view, LoadCallback callback, String url) {
		this.client = client;
		this.view = view;
		this.callback = callback;
		this.url = url;
	}

	private final WebView view;
	private final LoadCallback callback;
	private final String url;

	public final void run()
	{
		if (AppState.activity != null) {
			AppState.activity.runOnUiThread(new TimeoutRunnable(this, view, callback, url));
		}
	}
}
