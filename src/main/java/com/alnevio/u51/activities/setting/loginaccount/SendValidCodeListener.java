/*
 * Click handler that closes the dialog and requests a verification code for the mobile number it
 * was built with. It runs ValidCodeTask without the prior check, passing the current user's id and
 * token and the number; with no current user nothing is sent.
 */
package com.alnevio.u51.activities.setting.loginaccount;

import android.view.View;

import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.widget.ButtonDialog;

final class SendValidCodeListener implements android.view.View.OnClickListener {
  
  SendValidCodeListener(BindMobileFragment bindmobilefragment, ButtonDialog buttondialog, String s) {
    fragment = bindmobilefragment;
    dialog = buttondialog;
    mobile = s;
  }
  
  @Override
  public final void onClick(View view) {
    dialog.dismiss();
    UserInfo userinfo = BindMobileFragment.getCurrentUser();
    if (userinfo != null) {
      (new com.alnevio.u51.activities.setting.loginaccount.ValidCodeTask(fragment, false)).execute(new String[] {
          userinfo.getUserId(), userinfo.getToken(), mobile
      });
    }
  }
  
  final ButtonDialog dialog;
  final BindMobileFragment fragment;
  final String mobile;
}
