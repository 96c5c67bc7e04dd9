/*
 * Web screen for feedback: builds a URL that carries the user id and token from the profile, and
 * changes back navigation so that the post page closes the screen.
 */
package com.alnevio.u51.activities.setting;

import android.os.Bundle;
import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseWebActivity;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.util.UrlUtils;

public class SettingSuggestionActivity extends BaseWebActivity implements View.OnClickListener {

	/**
	 * The three %s slots are filled in order with the user id, the encoded token and the encoded
	 * target page.
	 */
	private static String SUGGESTION_URL_FORMAT =
			"https://www.app-portal.example/bbs.html?userid=%s&token=%s&gotourl=%s";

	@Override
	protected final String getUrl() {
		UserInfo profile = AppDataHolder.getInstance().getProfile();
		String suggestUrl = SUGGESTION_URL_FORMAT;
		if (null != profile) {
			String userId = profile.getUserId();
			String token = profile.getToken();
			// The token and the target page are URL-encoded before insertion so their characters
			// cannot break the query string.
			String encodeToken = UrlUtils.encode(token);
			String suggestionUrl = "http://bbs.app-portal.example/forum.php?mod=post&action=newthread&fid=56&mobile=2&app_id=YOUR_APP_ID";
			suggestionUrl = UrlUtils.encode(suggestionUrl);
			suggestUrl = String.format(SUGGESTION_URL_FORMAT, userId, encodeToken, suggestionUrl);
		}
		// With no profile, the template is returned with its placeholders unfilled.
		return suggestUrl;
	}

	@Override
	protected final int getTitleResId() {
		return R.string.setting_suggesion;
	}

	@Override
	public void onBackPressed() {
		//如果页面还未加载完毕，则直接finish，否则为了app内webView有历史行为能力，能回退
		if (pageLoaded && webView.canGoBack()) {
			String suggestionUrl = "http://bbs.app-portal.example/forum.php?mod=post&action=newthread&fid=56&mobile=2&app_id=YOUR_APP_ID";
			// Pressing back on the post page itself closes the screen; on any other page with
			// history it steps back one page.
			if (suggestionUrl.equals(webView.getUrl())) {
				finish();
			} else {
				webView.goBack();
			}
		} else {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
