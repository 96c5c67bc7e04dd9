package com.alnevio.u51.activities.commservice;

import android.webkit.WebView;

/**
 * The vehicle-violation query for the user whose uid the caller passes.
 */
public class VehicleViolationActivity extends BaseBankaActivity {

	@Override
	public void loadInitialUrl(WebView view) {
		initialUrl = UrlBuilder.buildUrlWithParams(UrlBuilder.VIOLATION_URL, this,
				getIntent().getStringExtra("uid"), null);
		view.loadUrl(initialUrl);
	}
}
