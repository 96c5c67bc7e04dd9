/*
 * Click handler that asks the profile fragment to save its edits by calling saveProfile.
 */
package com.alnevio.u51.activities.setting.loginaccount;

import android.view.View;

final class ProfileActionListener implements android.view.View.OnClickListener {
  
  ProfileActionListener(MyProFileFragment myprofilefragment) {
    fragment = myprofilefragment;
  }
  
  @Override
  public final void onClick(View view) {
    fragment.saveProfile();
  }
  
  final MyProFileFragment fragment;
}
