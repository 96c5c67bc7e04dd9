/*
 * Dialog button handler run after a u51 binding is confirmed. It hides the keyboard for the
 * account and password inputs, closes the dialog, notifies the target fragment and pops the
 * screen.
 */
package com.alnevio.u51.activities.setting.loginaccount;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.alnevio.u51.util.UiUtils;

final class BindU51ConfirmListener implements android.content.DialogInterface.OnClickListener {
  
  BindU51ConfirmListener(BindU51Fragment bindu51fragment) {
    fragment = bindu51fragment;
  }
  
  @Override
  public final void onClick(DialogInterface dialoginterface, int i) {
    if (fragment.getActivity() == null)
      return;
    UiUtils.hideKeyboard(fragment.getActivity(), fragment.u51Input);
    UiUtils.hideKeyboard(fragment.getActivity(), fragment.pwdInput);
    dialoginterface.dismiss();
    i = fragment.getTargetRequestCode();
    Fragment fragment1 = fragment.getTargetFragment();
    if (fragment1 != null)
      fragment1.onActivityResult(i, 0, null);
    fragment.popFragment();
  }
  
  final BindU51Fragment fragment;
}
