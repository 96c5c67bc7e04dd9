/*
 * Web screen that loads the address passed in the url extra, shown under the forget-password
 * title.
 */
package com.alnevio.u51.activities.useragreement;

import android.os.Bundle;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseWebActivity;

public class UserForgetPasswordActivity extends BaseWebActivity {
	
	String url;

	@Override
	protected final String getUrl() {
		return url;
	}

	@Override
	protected final int getTitleResId() {
		return R.string.forget_word;
	}
	
	@Override
	public void onBackPressed() {
		if (pageLoaded && webView.canGoBack()) {
			String url = webView.getUrl();
			// The local url is the page now shown and this.url is the one it started from;
			// reaching the start page closes the screen.
			if (url.endsWith(this.url)) {
				this.finish();
			} else {
				webView.goBack();
			}
		} else {
			this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the start address is ready when the base class sets itself
		// up.
		url = getIntent().getStringExtra("url");
		super.onCreate(savedInstanceState);
	}
}
