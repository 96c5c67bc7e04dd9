/*
 * On a dialog click, sets the stored City on WebManager's current user and refreshes the
 * add-account page. The button that was pressed is ignored, so every button does the same.
 */
package com.jaldatec.housingfund.activity;

import android.content.DialogInterface;

import com.jaldatec.housingfund.account.City;
import com.jaldatec.housingfund.account.WebManager;

final class RemoveAccountClickListener
  implements DialogInterface.OnClickListener
{
  private final City item;
  final AddAccountActivity activity;
  
  RemoveAccountClickListener(AddAccountActivity addAccountActivity, City city)
  {
    this.activity = addAccountActivity;
    this.item = city;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    WebManager.getInstance().getUser().setCity(this.item);
    activity.refreshPage();
  }
}
