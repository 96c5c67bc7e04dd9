package com.alnevio.u51.activities.ebank;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.alnevio.u51.activities.BaseWebActivity;
import com.alnevio.u51.core.AppDataHolder;

/**
 * 支付宝登录页：打开的地址符合alipay_regex时登录已成功，把该页的cookie和地址里的bank_token
 * 作为事件26发给导入界面，然后关闭.
 */
final class AlipayWebViewClientListener implements BaseWebActivity.OnWebViewClientListener {
    final AlipayIntentActivity activity;

    AlipayWebViewClientListener(AlipayIntentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        if (url == null || TextUtils.isEmpty(activity.alipayRegex) || !url.matches(activity.alipayRegex)) {
            return;
        }
        activity.cookie = CookieManager.getInstance().getCookie(url);
        Bundle bundle = new Bundle();
        bundle.putString("alipay_cookie", activity.cookie);
        bundle.putString("alipay_bank_token", Uri.parse(url).getQueryParameter("bank_token"));
        AppDataHolder.getInstance().getEventDispatcher().postEvent(26, bundle, null);
        activity.finish();
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
