package com.alnevio.u51.activities.commservice;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

/**
 * A common-service page: loads key_url, shows the caller's title, and with back_key_finish 1 the
 * back key closes the screen instead of going to the page.
 */
public class CommServiceActivity extends BaseBankaActivity {

	@Override
	public void loadInitialUrl(WebView view) {
		initialUrl = getIntent().getStringExtra("key_url");
		view.loadUrl(initialUrl);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			showTitle(title);
		}
	}

	@Override
	public void onBackPressed() {
		if (getIntent().getIntExtra("back_key_finish", 0) == 1) {
			finish();
		} else {
			super.onBackPressed();
		}
	}
}
