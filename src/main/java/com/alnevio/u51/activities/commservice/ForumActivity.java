package com.alnevio.u51.activities.commservice;

import android.webkit.WebView;

/**
 * The forum, signed in with the uid and token that the caller passes.
 */
public class ForumActivity extends BaseBankaActivity {

	@Override
	public void loadInitialUrl(WebView view) {
		initialUrl = UrlBuilder.buildUrlWithParams(UrlBuilder.FORUM_URL, this,
				getIntent().getStringExtra("uid"), getIntent().getStringExtra("token"));
		view.loadUrl(initialUrl);
	}
}
