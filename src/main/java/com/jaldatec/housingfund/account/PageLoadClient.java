/*
 * Watches page loads that WebManager.loadUrlWithCallback starts and reports each outcome to one
 * LoadCallback. Each page start replaces the manager's shared timer and schedules a TimeoutTask
 * after timeoutMs. Finishing or failing cancels that timer and reports, with the url as data.
 */
package com.jaldatec.housingfund.account;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Timer;

final class PageLoadClient extends WebViewClient {
	final WebManager manager;
	private final LoadCallback callback;
	private final int timeoutMs;

	PageLoadClient(WebManager manager0,LoadCallback listener)
	{
		manager = manager0;		  
		// Fixed at 5000 ms: TimeoutRunnable stops a page that is still below full progress 5000 ms
		// after it started.
		timeoutMs = 5000;
		callback = listener;
	}

	public final void onPageFinished(WebView view,String url)
	{    	
		super.onPageFinished(view, url);
		manager.timer.cancel();
		manager.timer.purge();
		callback.onResult(null, url);
	}

	public final void onPageStarted(WebView view,String url,Bitmap favicon)
	{
		super.onPageStarted(view, url, favicon);
		// Cancelling the previous timer keeps only the latest page's timeout pending. A new Timer
		// is built because a cancelled Timer cannot schedule again.
		if (manager.timer != null) manager.timer.cancel();
		manager.timer = new Timer();
		TimeoutTask task = new TimeoutTask(this,view,callback,url);   		
		manager.timer.schedule(task, timeoutMs);    		    		
	}

	public final void onReceivedError(WebView view,int errorCode,String description,String failingUrl)
	{
		super.onReceivedError(view, errorCode, description, failingUrl);
		manager.timer.cancel();
		manager.timer.purge();
		callback.onResult(description, failingUrl);   		    		
	}  	
}
