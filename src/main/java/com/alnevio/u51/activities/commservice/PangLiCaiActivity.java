package com.alnevio.u51.activities.commservice;

import android.webkit.WebView;

/**
 * The PangLiCai investment page; it needs no user data.
 */
public class PangLiCaiActivity extends BaseBankaActivity {

	@Override
	public void loadInitialUrl(WebView view) {
		initialUrl = UrlBuilder.LICAI_URL;
		view.loadUrl(initialUrl);
	}
}
