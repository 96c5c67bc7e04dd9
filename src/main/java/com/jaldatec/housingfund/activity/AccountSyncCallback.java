package com.jaldatec.housingfund.activity;

import com.jaldatec.housingfund.account.AppState;
import com.jaldatec.housingfund.account.WebManager;
import com.jaldatec.housingfund.bridge.AppCallback;

/**
 * On error, reloads the city list only if no cities are cached yet.
 */
final class AccountSyncCallback
  extends AppCallback
{
  final AddAccountActivity activity;
  
  AccountSyncCallback(AddAccountActivity addAccountActivity)
  {
    this.activity = addAccountActivity;
  }
  
  @Override
  public final void onResponse(String error, Object data)
  {
    // The cities are loaded for this user: a later resume with the same user counts as no change.
    if (error == null) {
      WebManager.getInstance().lastUrl = WebManager.getInstance().url;
    }
    if ((error != null) && (AppState.cityMap.isEmpty())) {
      WebManager.getInstance().getHelper(AppState.context).loadLocations();
    }
    // Loading continues in every case.
    this.activity.startLoad();
  }
}
