/*
 * Handles the save-account response. On error it removes the account with the stored id through
 * the helper. In both cases it then moves on to the location page.
 */
package com.jaldatec.housingfund.activity;

import com.jaldatec.housingfund.account.AppState;
import com.jaldatec.housingfund.account.WebManager;
import com.jaldatec.housingfund.bridge.AppCallback;

final class SaveAccountCallback
  extends AppCallback
{
  final AddAccountActivity activity;
  private final String accountId;
  
  SaveAccountCallback(AddAccountActivity addAccountActivity, String accountId)
  {
    this.activity = addAccountActivity;
    this.accountId = accountId;
  }
  
  @Override
  public final void onResponse(String error, Object data)
  {
    if (error != null) {
      WebManager.getInstance().getHelper(AppState.context).removeAccount(this.accountId);
    }
    this.activity.loadLocationPage();
  }
}
