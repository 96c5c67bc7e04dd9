/*
 * Scrolls the area list to the group header that matches a letter chosen in the letter index.
 */
package com.jaldatec.housingfund.activity;

import com.jaldatec.housingfund.account.City;
import com.jaldatec.housingfund.view.ValidationListener;

final class LetterIndexListener
  implements ValidationListener
{
  final AreaListActivity activity;
  
  LetterIndexListener(AreaListActivity areaListActivity)
  {
    this.activity = areaListActivity;
  }
  
  @Override
  public final void onLetterChanged(String letter)
  {
    // Only the first character is compared, so letter must not be empty. For example, "B" stops at
    // the first header whose code starts with B.
    char c = letter.charAt(0);
    int count = activity.adapter.getCount();
    int position = 0;
    // find the group header that starts with the letter, "#" matches the header starting with "您"
    for (;;)
    {
      if (position >= count)
      {
        // -1 means no matching header was found, and the current selection is then left unchanged.
        position = -1;
        break;
      }
      City city = (City)activity.adapter.getItem(position);
      if (city.getId() == -1)
      {
        if (city.getCode().charAt(0) == c) {
          break;
        }
        if (('#' == c) && (city.getCode().startsWith("您"))) {
          break;
        }
      }
      position++;
    }
    if (position != -1) {
      activity.listView.setSelection(position);
    }
  }
}
