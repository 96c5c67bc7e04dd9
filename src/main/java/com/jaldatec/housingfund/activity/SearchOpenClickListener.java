package com.jaldatec.housingfund.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Opens the search panel, focuses the field and shows the keyboard.
 */
final class SearchOpenClickListener
  implements View.OnClickListener
{
  final AreaListActivity activity;
  
  SearchOpenClickListener(AreaListActivity areaListActivity)
  {
    this.activity = areaListActivity;
  }
  
  @Override
  public final void onClick(View view)
  {
    activity.searchHint.setVisibility(8);
    activity.searchPanel.setVisibility(0);
    // The field is made focusable before requestFocus, because requestFocus does nothing on a view
    // that cannot take focus.
    activity.searchInput.setFocusable(true);
    activity.searchInput.setFocusableInTouchMode(true);
    activity.searchInput.requestFocus();
    InputMethodManager inputManager = (InputMethodManager)activity.searchInput.getContext().getSystemService("input_method");
    // The soft keyboard is shown explicitly, since focus alone may not open it.
    inputManager.showSoftInput(activity.searchInput, 0);
  }
}
