/*
 * Handles the feedback submission response. On success it shows a tip and clears the stored field
 * values for the activity's formKey. On failure it shows the error text itself as the tip.
 */
package com.jaldatec.housingfund.activity;

import com.jaldatec.housingfund.bridge.AppCallback;
import com.jaldatec.housingfund.overlay.TipHelper;
import com.jaldatec.housingfund.view.FormField;

final class SubmitFeedbackCallback
  extends AppCallback
{
  final AddAccountActivity activity;
  
  SubmitFeedbackCallback(AddAccountActivity addAccountActivity)
  {
    this.activity = addAccountActivity;
  }
  
  @Override
  public final void onResponse(String error, Object data)
  {
    if (error == null)
    {
      TipHelper.show(this.activity, "提交成功，请耐心等待开发完成");
      FormField.clearValues(this.activity.formKey);
      return;
    }
    TipHelper.show(this.activity, error);
  }
}
