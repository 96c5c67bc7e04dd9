/*
 * Reacts to a form page load once the add-account page has signalled readiness. When
 * AppState.ready is set, it clears the flag so one page finish gives one pass. On success it
 * passes the cookies for the loaded URL to HttpClientHelper. In both cases it then asks the page
 * script for the code through osCallback('getCode',1).
 */
package com.jaldatec.housingfund.activity;

import android.webkit.CookieManager;

import com.jaldatec.housingfund.account.AppState;
import com.jaldatec.housingfund.account.LoadCallback;
import com.jaldatec.housingfund.account.WebManager;
import com.jaldatec.housingfund.bridge.HttpClientHelper;

final class FormLoadCallback
  implements LoadCallback
{
  final FormActivity activity;
  
  FormLoadCallback(FormActivity formActivity)
  {
    this.activity = formActivity;
  }
  
  @Override
  public final void onResult(String error, Object url)
  {
    if (error != null)
    {
      if (error.equals("timeout"))
      {
    	String tag = AppState.tag;
      }
      else
      {
        String tag = AppState.tag;
        String message = "want load url fail" + url;
      }
    }
    else
    {
      String tag = AppState.tag;
      String message = "want load url onPageFinished = " + url;
    }
    if (AppState.ready)
    {
      AppState.ready = false;
      CookieManager cookieManager = CookieManager.getInstance();
      if (error == null) {
        // The result's data is cast to String, so it must be the loaded URL.
        HttpClientHelper.parseCookies(cookieManager.getCookie((String)url));
      }
      WebManager.getInstance().executeJs("javascript:osCallback('getCode',1);");
    }
  }
}
