/*
 * Click handler that closes the profile screen by calling popFragment; it saves nothing.
 */
package com.alnevio.u51.activities.setting.loginaccount;

import android.view.View;

final class ProfileSaveListener implements android.view.View.OnClickListener {
  
  ProfileSaveListener(MyProFileFragment myprofilefragment) {
    fragment = myprofilefragment;
  }
  
  @Override
  public final void onClick(View view) {
    fragment.popFragment();
  }
  
  final MyProFileFragment fragment;
}
