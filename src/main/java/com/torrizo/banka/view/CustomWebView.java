package com.torrizo.banka.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The bank pages' web view: JavaScript and DOM storage on, for the pages and their bridge. A page
 * whose address carries hide_title=1 draws its own title, so the screen's title bar goes.
 */
public final class CustomWebView extends WebView {

	@SuppressLint("SetJavaScriptEnabled")
	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		getSettings().setDomStorageEnabled(true);
	}

	public boolean shouldHideTitle() {
		String url = getUrl();
		return url != null && url.contains("hide_title=1");
	}
}
