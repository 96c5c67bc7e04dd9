/*
 * Shows a feedback web page in a WebView under the shared title bar, with JavaScript on and page
 * handling given to a FeedbackWebViewClient. The back key first steps back through the page
 * history, and only reaches BaseActivity's handling once there is no history left.
 */
package com.jaldatec.housingfund.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jaldatec.housingfund.LayoutIds;
import com.jaldatec.housingfund.ResourceIds;
import com.jaldatec.housingfund.Strings;

public class GjjFeedbackActivity extends BaseActivity
{
    private WebView webView;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        boolean ret = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            // Going back in the page history consumes the key, so the activity stays open.
            if (webView.canGoBack())
            {
                webView.goBack();
                ret = true;
            }
        }
        if (!ret)
            ret = super.dispatchKeyEvent(event);
        return ret;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.feedbackLayout);
        setTitle(Strings.feedbackTitle);
        initBackButton();
        // The WebView is found only after setContentView has inflated the feedback layout.
        webView = (WebView) findViewById(ResourceIds.feedbackWebView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        FeedbackWebViewClient client = new FeedbackWebViewClient(this, this);
        webView.setWebViewClient(client);
        // A fixed page is loaded once, when the screen opens.
        webView.loadUrl("http://bbs.forum.example/forum-46-1.html");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returns true without adding items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean ret = false;
        // The home (up) item closes the screen; other items fall through to the default handling.
        if (item.getItemId() == android.R.id.home)
        {
            finish();
            ret = true;
        }
        if (!ret)
            ret = super.onOptionsItemSelected(item);
        return ret;
    }
}
