/*
 * Click handler that closes the bind-mobile screen by calling the fragment's popFragment, with no
 * other effect.
 */
package com.alnevio.u51.activities.setting.loginaccount;

import android.view.View;

final class BindMobileBackListener implements android.view.View.OnClickListener {
  
  BindMobileBackListener(BindMobileFragment bindmobilefragment) {
    fragment = bindmobilefragment;
  }
  
  @Override
  public final void onClick(View view) {
    fragment.popFragment();
  }
  
  final BindMobileFragment fragment;
}
