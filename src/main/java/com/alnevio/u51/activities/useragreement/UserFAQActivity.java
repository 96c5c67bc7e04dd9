/*
 * Web screen for the login FAQ page.
 */
package com.alnevio.u51.activities.useragreement;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseWebActivity;

public class UserFAQActivity extends BaseWebActivity {

	@Override
	protected final String getUrl() {
		return "http://help.app.example/login_faq";
	}

	@Override
	protected final int getTitleResId() {
		return R.string.user_faq_control;
	}
	
	@Override
	public void onBackPressed() {
		// Back walks web history until the current URL ends with the full FAQ address, then
		// closes; with no loaded page or no history it closes at once.
		if (pageLoaded && webView.canGoBack()) {
			String url = webView.getUrl();
			if (url.endsWith("http://help.app.example/login_faq")) {
				this.finish();
			} else {
				webView.goBack();
			}
		} else {
			this.finish();
		}
	}

}
