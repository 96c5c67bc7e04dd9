/*
 * When focus changes, restores the area list and hides the search layout if the search box no
 * longer has focus. It checks the box itself rather than the hasFocus argument.
 */
package com.jaldatec.housingfund.activity;

import android.view.View;

final class SearchFocusListener
        implements View.OnFocusChangeListener
{
  final AreaListActivity activity;
  
  SearchFocusListener(AreaListActivity areaListActivity)
  {
    this.activity = areaListActivity;
  }
  
  @Override
  public final void onFocusChange(View view, boolean hasFocus)
  {
    if (!activity.searchBox.hasFocus())
    {
      activity.areaLayout.setVisibility(View.VISIBLE);
      activity.searchLayout.setVisibility(View.GONE);
    }
  }
}
