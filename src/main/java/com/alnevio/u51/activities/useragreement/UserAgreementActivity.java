/*
 * Web screen that loads the user agreement page under its own title.
 */
package com.alnevio.u51.activities.useragreement;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseWebActivity;

public class UserAgreementActivity extends BaseWebActivity {

	@Override
	protected final String getUrl() {
		return "https://www.app.example/static/eula-app.html";
	}

	@Override
	protected final int getTitleResId() {
		return R.string.user_agreement_title;
	}
	
	@Override
	public void onBackPressed() {
		// Back steps through web history and closes once the current URL ends with the agreement
		// page's path; it also closes when no page is loaded or there is no history.
		if (pageLoaded && webView.canGoBack()) {
			String url = webView.getUrl();
			if (url.endsWith("/static/eula-app.html")) {
				this.finish();
			} else {
				webView.goBack();
			}
		} else {
			this.finish();
		}
	}
	
}
