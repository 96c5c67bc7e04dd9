package com.torrizo.banka.activities;

import android.webkit.WebView;

public interface OnWebAdvertiseListener {
    void onAdvertise(WebView view, String url);
}
