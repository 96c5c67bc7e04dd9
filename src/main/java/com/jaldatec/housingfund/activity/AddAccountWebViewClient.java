/*
 * Watches the add-account web page. When a page finishes loading, it calls the page's
 * osCallback('getPage'), sets AppState.ready and clears the HTTP session. On a load error it
 * blanks the title and shows an error message; that message's retry button goes through
 * RetryCallback.
 */
package com.jaldatec.housingfund.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaldatec.housingfund.account.AppState;
import com.jaldatec.housingfund.bridge.HttpClientHelper;
import com.jaldatec.housingfund.overlay.MessageHelper;

final class AddAccountWebViewClient
  extends WebViewClient
{
  final AddAccountActivity activity;
  
  AddAccountWebViewClient(AddAccountActivity addAccountActivity)
  {
    this.activity = addAccountActivity;
  }
  
  @Override
  public final void onPageFinished(WebView view, String url)
  {
	String tag = AddAccountActivity.TAG;
	String message = "page load finish [" + url + "]";
    view.loadUrl("javascript:osCallback('getPage');");
    // FormLoadCallback acts only while ready is set and then clears it, so each finished page
    // allows one code request.
    AppState.ready = true;
    HttpClientHelper.clearSession();
  }
  
  @Override
  public final void onReceivedError(WebView view, final int errorCode, String description, String failingUrl)
  {
	String tag = AddAccountActivity.TAG;
	String message = "page load failed with error code:" + errorCode;
    activity.setTitle("");
    MessageHelper.show(activity, new RetryCallback(this), AppState.getErrorMessage(errorCode), "   重 试   ");
  }
}
