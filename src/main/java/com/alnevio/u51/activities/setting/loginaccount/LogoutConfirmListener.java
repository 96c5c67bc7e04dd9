/*
 * Click handler for the logout confirmation: it closes the dialog, then runs a LogoutTask on the
 * fragment's activity with the fragment's logoutListener attached.
 */
package com.alnevio.u51.activities.setting.loginaccount;

import android.view.View;

import com.alnevio.u51.widget.ButtonDialog;

final class LogoutConfirmListener implements android.view.View.OnClickListener {
  
  LogoutConfirmListener(MyPersonalCenterFragment myPersonalCenterFragment, ButtonDialog buttondialog) {
    fragment = myPersonalCenterFragment;
    dialog = buttondialog;
  }
  
  @Override
  public final void onClick(View view) {
    dialog.dismiss();
    LogoutTask logouttask = new LogoutTask(fragment.getActivity());
    // The listener is attached before execute is called, so it is in place for the task's start
    // and end callbacks.
    logouttask.setLogoutListener(fragment.logoutListener);
    logouttask.execute(new Void[] {
      null
    });
  }
  
  final ButtonDialog dialog;
  final MyPersonalCenterFragment fragment;
}
