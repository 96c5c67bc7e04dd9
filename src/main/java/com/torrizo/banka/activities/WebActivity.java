package com.torrizo.banka.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

public class WebActivity extends BankaActivity {
    String userId;
    String token;
    private String title;
    private String url;
    private String backText;
    String nextLink;
    int resultCode = 1;
    WebView webView2;
    String currentUrl;
    String lastUrl;
    String regex = "";

    String bankToken;
    String cmdId;
    private String callbackId;
    boolean navigated;

    @Override
    public void loadInitialUrl(WebView view) {
        webView2 = view;
        webView2.loadUrl(url);
        initialUrl = url;
        String msg = "Alipay loadUrl url1:" + initialUrl;
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("call_back_id", callbackId);
        intent.putExtra("result_code", resultCode);
        intent.putExtra("bank_token", bankToken);
        intent.putExtra("cmd_id", cmdId);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!pageLoaded) {
            finish();
        } else if (webView2.canGoBack()) {
            if (webView2.getUrl().endsWith("https://auth.alipay.com/login/index.htm"))
                finish();
            else
                webView2.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        userId = intent.getStringExtra("user_id");
        token = intent.getStringExtra("token");

        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        nextLink = intent.getStringExtra("next_link");
        backText = intent.getStringExtra("backtxt");
        regex = intent.getStringExtra("regex");

        callbackId = intent.getStringExtra("call_back_id");
        if ((userId == null) || (token == null))
            if (savedInstanceState != null) {
                userId = savedInstanceState.getString("user_id");
                token = savedInstanceState.getString("token");
            }
        if ((regex == null) && (savedInstanceState != null))
            regex = savedInstanceState.getString("regex");
        if ((savedInstanceState != null) && ((url == null) || (nextLink == null))) {
            title = savedInstanceState.getString("title");
            url = savedInstanceState.getString("url");
            nextLink = savedInstanceState.getString("next_link");
            backText = savedInstanceState.getString("backtxt");
        }
        if ((TextUtils.isEmpty(callbackId)) && (savedInstanceState != null)) {
            callbackId = savedInstanceState.getString("call_back_id");
        }
        super.onCreate(savedInstanceState);



        if (!TextUtils.isEmpty(title)) {
            showTitle(title);
        }
        setWebViewClientListener(new WebViewCallback(this));
        try {
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie(url, "");
            cookieManager.setCookie(nextLink, "");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("url", url);
        outState.putString("backtxt", backText);
        outState.putString("regex", regex);
        outState.putString("user_id", userId);
        outState.putString("token", token);

        outState.putString("call_back_id", callbackId);
        outState.putString("next_link", nextLink);
    }




}
