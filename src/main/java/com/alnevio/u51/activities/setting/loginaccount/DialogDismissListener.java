/*
 * Click handler that dismisses the ButtonDialog it was constructed with; it changes nothing in the
 * personal center fragment.
 */
package com.alnevio.u51.activities.setting.loginaccount;

import android.view.View;

import com.alnevio.u51.widget.ButtonDialog;

final class DialogDismissListener implements android.view.View.OnClickListener {
  
  DialogDismissListener(MyPersonalCenterFragment myPersonalCenterFragment, ButtonDialog buttondialog) {
    fragment = myPersonalCenterFragment;
    dialog = buttondialog;
  }
  
  @Override
  public final void onClick(View view) {
    dialog.dismiss();
  }
  
  final ButtonDialog dialog;
  final MyPersonalCenterFragment fragment;
}
