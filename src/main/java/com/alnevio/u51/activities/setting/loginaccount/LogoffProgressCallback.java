/*
 * LogoutListener that shows a progress dialog when logout starts and dismisses it when logout
 * ends.
 */
package com.alnevio.u51.activities.setting.loginaccount;

import android.app.Dialog;

import com.alnevio.u51.R;
import com.alnevio.u51.util.UiUtils;

final class LogoffProgressCallback implements LogoutListener {

  LogoffProgressCallback(MyPersonalCenterFragment myPersonalCenterFragment) {
    fragment = myPersonalCenterFragment;
  }
  
  @Override
  public final void onLogoutEnd() {
    try {
      // The dialog stays null if the fragment was detached at start. Dismissal errors are printed
      // and swallowed, so the end callback always completes.
      if (progressDialog != null)
        progressDialog.dismiss();
    } catch (Exception exception) {
      exception.printStackTrace();
    }
    if (fragment.getActivity() == null)
      return;
  }
  
  @Override
  public final void onLogoutStart() {
    if (fragment.getActivity() != null)
      progressDialog = UiUtils.showProgress(fragment.getActivity(), 0, R.string.doing_logoff);
  }
  
  private Dialog progressDialog;
  final MyPersonalCenterFragment fragment;
}
