/*
 * Switches from the area list to the search layout and focuses the search box, then opens the soft
 * keyboard for it.
 */
package com.jaldatec.housingfund.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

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
    activity.areaLayout.setVisibility(View.GONE);
    activity.searchLayout.setVisibility(View.VISIBLE);
    // The box is made focusable first because requestFocus does nothing on a view that cannot take
    // focus.
    activity.searchBox.setFocusable(true);
    activity.searchBox.setFocusableInTouchMode(true);
    activity.searchBox.requestFocus();
    // "input_method" is the Context.INPUT_METHOD_SERVICE name; showSoftInput needs the box
    // focused, which the lines above ensure.
    InputMethodManager inputManager = (InputMethodManager)activity.searchBox.getContext().getSystemService("input_method");
    inputManager.showSoftInput(activity.searchBox, 0);
  }
}
