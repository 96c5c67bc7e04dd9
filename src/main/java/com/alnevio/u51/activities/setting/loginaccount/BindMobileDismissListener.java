/*
 * Click handler that only dismisses the ButtonDialog it was built with, leaving the bind-mobile
 * fragment's state unchanged.
 */
package com.alnevio.u51.activities.setting.loginaccount;

import android.view.View;

import com.alnevio.u51.widget.ButtonDialog;

final class BindMobileDismissListener implements android.view.View.OnClickListener {
  
  BindMobileDismissListener(BindMobileFragment bindmobilefragment, ButtonDialog buttondialog) {
    fragment = bindmobilefragment;
    dialog = buttondialog;
  }
  
  @Override
  public final void onClick(View view) {
    dialog.dismiss();
  }
  
  final ButtonDialog dialog;
  final BindMobileFragment fragment;
}
