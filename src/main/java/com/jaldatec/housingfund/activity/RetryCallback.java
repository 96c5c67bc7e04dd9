/*
 * Retry action for the load-error message: it hides the message on the add-account activity and
 * refreshes that activity's page, reaching it through the web view client.
 */
package com.jaldatec.housingfund.activity;

import com.jaldatec.housingfund.overlay.MessageCallback;
import com.jaldatec.housingfund.overlay.MessageHelper;

final class RetryCallback
  implements MessageCallback
{
  final AddAccountWebViewClient webActivity;
  
  RetryCallback(AddAccountWebViewClient webViewClient)
  {
    this.webActivity = webViewClient;
  }
  
  @Override
  public final void onAction()
  {
    MessageHelper.hide(this.webActivity.activity);
    this.webActivity.activity.refreshPage();
  }
}
