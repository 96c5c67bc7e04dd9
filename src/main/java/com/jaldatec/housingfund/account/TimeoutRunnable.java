/*
 * Runs on the UI thread when a page's timeout fires. It cancels the shared timer and, if the page
 * has not reached full progress, stops loading and reports "timeout" with the url.
 */
package com.jaldatec.housingfund.account;

import android.webkit.WebView;

final class TimeoutRunnable implements Runnable {
	final TimeoutTask task;

	TimeoutRunnable(TimeoutTask task, WebView view, LoadCallback loadCallback, String url) {
		this.task = task;
		this.view = view;
		this.loadCallback = loadCallback;
		this.url = url;
	}

	private final WebView view;
	private final LoadCallback loadCallback;
	private final String url;

	public final void run()
	{
		task.client.manager.timer.cancel();
		task.client.manager.timer.purge();		    							
		if(view.getProgress() < 100)
		{	    				
			view.stopLoading();
			this.loadCallback.onResult("timeout", url);
		}
	}
}
