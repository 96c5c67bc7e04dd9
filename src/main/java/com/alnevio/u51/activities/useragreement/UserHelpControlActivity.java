/*
 * Web screen for the help centre home page that also carries an index value across recreation.
 */
package com.alnevio.u51.activities.useragreement;

import android.os.Bundle;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseWebActivity;

public class UserHelpControlActivity extends BaseWebActivity {

	private int index;
	
	@Override
	protected final String getUrl() {
		return "http://help.app.example";
	}

	@Override
	protected final int getTitleResId() {
		return R.string.user_help_control;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// -1 marks the extra as absent, and only then is the saved value used, so an index passed
		// in the intent wins over saved state.
		index = getIntent().getIntExtra("index", -1);
		if (index == -1 && savedInstanceState != null) {
			index = savedInstanceState.getInt("index");
		}
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("index", index);
	}
	
	@Override
	public void onBackPressed() {
		// Back goes through web history and closes when the current URL ends with the help home
		// address.
		if (pageLoaded && webView.canGoBack()) {
			String url = webView.getUrl();
			if (url.endsWith("http://help.app.example")) {
				this.finish();
			} else {
				webView.goBack();
			}
		} else {
			this.finish();
		}
	}
}
