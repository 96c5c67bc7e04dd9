/*
 * Click handler that closes the u51 binding screen by calling the fragment's popFragment, with no
 * other effect.
 */
package com.alnevio.u51.activities.setting.loginaccount;

import android.view.View;

final class BindU51BackListener implements android.view.View.OnClickListener {
  
  BindU51BackListener(BindU51Fragment bindu51fragment) {
    fragment = bindu51fragment;
  }
  
  @Override
  public final void onClick(View view) {
    fragment.popFragment();
  }
  
  final BindU51Fragment fragment;
}
