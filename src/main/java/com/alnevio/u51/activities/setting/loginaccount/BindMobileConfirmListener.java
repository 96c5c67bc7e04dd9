/*
 * Dialog button handler that leaves the bind-mobile screen after confirmation. It hides the
 * keyboard for all three inputs, closes the dialog, reports back to the target fragment through
 * onActivityResult and then pops the screen.
 */
package com.alnevio.u51.activities.setting.loginaccount;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.alnevio.u51.util.UiUtils;

final class BindMobileConfirmListener implements android.content.DialogInterface.OnClickListener {
  
  BindMobileConfirmListener(BindMobileFragment bindmobilefragment) {
    fragment = bindmobilefragment;
  }
  
  @Override
  public final void onClick(DialogInterface dialoginterface, int i) {
    if (fragment.getActivity() == null)
      return;
    UiUtils.hideKeyboard(fragment.getActivity(), fragment.mobileInput);
    UiUtils.hideKeyboard(fragment.getActivity(), fragment.pwdInput);
    UiUtils.hideKeyboard(fragment.getActivity(), fragment.validCodeInput);
    dialoginterface.dismiss();
    i = fragment.getTargetRequestCode();
    Fragment fragment1 = fragment.getTargetFragment();
    // The target request code is passed as both the request code and the result code, with no data
    // intent.
    if (fragment1 != null)
      fragment1.onActivityResult(i, i, null);
    fragment.popFragment();
  }
  
  final BindMobileFragment fragment;
}
