/*
 * Reports a UiEvent ordinal through GatewayApi.hitEvent when a forgot-password or forgot-account
 * button is pressed. The event is chosen from the clicked view's label.
 */
package com.jaldatec.housingfund.activity;

import android.view.View;
import android.widget.TextView;

import com.jaldatec.housingfund.account.UiEvent;
import com.jaldatec.housingfund.bridge.GatewayApi;

final class ForgotButtonClickListener
  implements View.OnClickListener
{
  final AddAccountActivity activity;
  
  ForgotButtonClickListener(AddAccountActivity addAccountActivity)
  {
    this.activity = addAccountActivity;
  }
  
  @Override
  public final void onClick(View view)
  {
    // The clicked view must be a TextView; any label other than the two matched texts sends no
    // event.
    String text = ((TextView)view).getText().toString();
    if (text.equals("找回密码"))
    {
      GatewayApi.hitEvent(Integer.valueOf(UiEvent.GetPassword_Button.ordinal()));
      return;
    }
    if (text.equals("找回账号"))
    {
      GatewayApi.hitEvent(Integer.valueOf(UiEvent.GetAccount_Button.ordinal()));
    }
  }
}
