/*
 * WebView screen that opens a bank import page with the user's id and token passed as query
 * parameters. onCreate takes the id and token from the launching intent, falling back to saved
 * state when either is missing, before the base class is created. onSaveInstanceState writes back
 * whichever of them are non-null. loadInitialUrl builds the form-encoded address, stores it and
 * loads it into the given WebView.
 */
package com.alnevio.u51.activities.ebank;

import android.os.Bundle;
import android.webkit.WebView;

import com.alnevio.u51.activities.commservice.BaseBankaActivity;
import com.torrizo.banka.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class UserBankImportActivity extends BaseBankaActivity {
	private String userId;
	private String token;
	@Override
	public final void loadInitialUrl(WebView view) {
		// The query is built as form-encoded UTF-8 text from user_id, token, app, from and the app
		// version name in v, e.g. user_id=7&token=abc&app=31&from=u51&v=....
		String urlEncodeStr = null;
		List<BasicNameValuePair> requestParams = new ArrayList<BasicNameValuePair>();
		requestParams.add(new BasicNameValuePair("user_id", userId));
		requestParams.add(new BasicNameValuePair("token", token));
		requestParams.add(new BasicNameValuePair("app", "31"));
		requestParams.add(new BasicNameValuePair("from", "u51"));
		String clientVersion = AppUtils.getVersionName(getApplicationContext());
		String url = null;
		try {
			requestParams.add(new BasicNameValuePair("v", clientVersion));
			url = "https://www.cardhub.example/import/index.html?";
			urlEncodeStr = EntityUtils.toString(new UrlEncodedFormEntity(
					requestParams, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The address is kept in the inherited initialUrl field before it is loaded.
		initialUrl = url + urlEncodeStr;
		view.loadUrl(initialUrl);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The id and token are read before super.onCreate, so they are already set during any
		// setup that runs inside it.
		userId = getIntent().getStringExtra("user_id");
		token = getIntent().getStringExtra("token");
		// Saved state replaces both values, even if only one of them was missing from the intent.
		if ((token == null || userId == null)
				&& savedInstanceState != null) {
			userId = savedInstanceState.getString("user_id");
			token = savedInstanceState.getString("token");
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(userId != null){
			outState.putString("user_id", userId);
		}
		if(token != null){
			outState.putString("token", token);
		}
	}
}
