/*
 * Puts a loading overlay with the text 加载中 on the host activity when a feedback page starts
 * loading. It hides the overlay through the feedback activity reference once the page finishes.
 */
package com.jaldatec.housingfund.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaldatec.housingfund.overlay.LoadingHelper;

final class FeedbackWebViewClient
  extends WebViewClient
{
	final GjjFeedbackActivity activity;
	private final Activity hostActivity;

	FeedbackWebViewClient(GjjFeedbackActivity activity, Activity hostActivity)
	{
		this.activity = activity;
		this.hostActivity = hostActivity;
	}

	@Override
	public final void onPageFinished(WebView view, String url)
	{
		LoadingHelper.hide(this.activity);
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		LoadingHelper.show(this.hostActivity, "加载中");
	}
}
