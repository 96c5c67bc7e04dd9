/*
 * Copies the gender radio choice into the profile fragment's sex field: 1 for male, 2 for female.
 */
package com.alnevio.u51.activities.setting.loginaccount;

import android.widget.RadioGroup;

import com.alnevio.u51.R;

final class GenderCheckListener implements android.widget.RadioGroup.OnCheckedChangeListener {
  
  GenderCheckListener(MyProFileFragment myprofilefragment) {
    fragment = myprofilefragment;
  }
  
  @Override
  public final void onCheckedChanged(RadioGroup radiogroup, int i) {
    // The group's checked id is read instead of the passed one, and any other id leaves sex
    // unchanged.
    int j = radiogroup.getCheckedRadioButtonId();
    if (j == R.id.radioMale)
      fragment.sex = 1;
    else
    if (j == R.id.radioFemale)
      fragment.sex = 2;
  }
  
  final MyProFileFragment fragment;
}
