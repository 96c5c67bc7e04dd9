package com.jaldatec.housingfund.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.jaldatec.housingfund.LayoutIds;
import com.jaldatec.housingfund.ResourceIds;
import com.jaldatec.housingfund.account.AppState;

/**
 * Shows the help page for adding an account.
 */
public class HelpActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.help);
        setTitle("帮助");
        initBackButton();
        ((WebView) findViewById(ResourceIds.helpWebView)).loadUrl(AppState.baseUrl + "/gjj/help.html");
    }
}
