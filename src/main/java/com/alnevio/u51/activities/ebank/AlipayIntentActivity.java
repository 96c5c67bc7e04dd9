/*
 * Opens a web page for signing in to Alipay, loading the button_link extra when one is given and
 * the Alipay login URL otherwise. The link and the alipay_regex extra come from the launching
 * intent, are replaced by saved state when the activity is recreated, and are written back in
 * onSaveInstanceState. On creation all WebView cookies are removed, then page events go to
 * AlipayWebViewClientListener and the title's left button to AlipayCloseClickListener.
 */
package com.alnevio.u51.activities.ebank;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseWebActivity;
import com.alnevio.u51.widget.TitleLayout;

public class AlipayIntentActivity extends BaseWebActivity {

    String cookie;
    /**
     * getUrl falls back to the login URL when this is empty or null.
     */
    private String buttonLink = "";
    String alipayRegex = "";

    @Override
    protected final int getTitleResId() {
        return R.string.alipay_login_title;
    }

    @Override
    protected final String getUrl() {
        String loadUrl = "https://auth.alipay.com/login/index.htm";
        if (!TextUtils.isEmpty(buttonLink)) {
            String message = "mAlipayLoginUrl:" + buttonLink;
            loadUrl = buttonLink;
        }
        return loadUrl;
    }

    @Override
    public void onBackPressed() {
        //返回处理
        String message = "onBackPressed return cookie is:" + cookie;
        // Back walks the WebView history. The activity closes instead when no page has loaded,
        // when there is no history, or when the current page is the login page itself.
        if (pageLoaded && webView.canGoBack()) {
            if (webView.getUrl().endsWith("https://auth.alipay.com/login/index.htm")) {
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
        // Extras are read before super.onCreate, so the fields are already set during the base
        // class's creation.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            buttonLink = bundle.getString("button_link");
            alipayRegex = bundle.getString("alipay_regex");
        }

        // Saved state takes priority over the extras; a key missing there yields null, which
        // getUrl treats like an empty link.
        if (savedInstanceState != null) {
            buttonLink = savedInstanceState.getString("button_link");
            alipayRegex = savedInstanceState.getString("alipay_regex");
        }

        super.onCreate(savedInstanceState);

        try {
            // CookieSyncManager is created before CookieManager is used; any failure is printed
            // and does not stop the activity.
            CookieSyncManager.createInstance(this);
            CookieManager.getInstance().removeAllCookie();
        } catch (Exception e) {
            e.printStackTrace();
        }

        setWebViewClientListener(new AlipayWebViewClientListener(this));

        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.TitleLayout_webview);
        titleLayout.getLeftContainer().setOnClickListener(new AlipayCloseClickListener(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("button_link", buttonLink);
        outState.putString("alipay_regex", alipayRegex);
    }

}
