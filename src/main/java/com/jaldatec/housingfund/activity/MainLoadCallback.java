/*
 * Handles the main load response. On error it reloads locations; on success with no city set, it
 * starts ActivityRefreshThread so city accounts are matched off the calling thread. It always
 * continues with fetchAccountInfo.
 */
package com.jaldatec.housingfund.activity;

import com.jaldatec.housingfund.account.AppState;
import com.jaldatec.housingfund.account.WebManager;
import com.jaldatec.housingfund.bridge.AppCallback;

final class MainLoadCallback
  extends AppCallback
{
  final GjjMainActivity activity;
  
  MainLoadCallback(GjjMainActivity gjjMainActivity)
  {
    this.activity = gjjMainActivity;
  }
  
  @Override
  public final void onResponse(String error, Object data)
  {
    if (error != null) {
      WebManager.getInstance().getHelper(AppState.context).loadLocations();
    } else if (!AppState.hasCity()) {
      new ActivityRefreshThread(this).start();
    }
    this.activity.fetchAccountInfo();
  }
}
