/*
 * When the quick-pay screen's confirm control is clicked, hides the keyboard and returns the typed
 * amount as the "input_cash" extra with result code 1, then closes the screen.
 * RepaymentActivity.onActivityResult copies that value into its cash input.
 */
package com.alnevio.u51.activities.credit.repayment;

import android.content.Intent;
import android.view.View;

import com.alnevio.u51.util.UiUtils;

final class FuyouConfirmListener implements View.OnClickListener
{
    final FuyouPayActivity activity;
    
    FuyouConfirmListener(FuyouPayActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        // 隐藏键盘
        UiUtils.hideKeyboard(activity, activity.creditCardNoEdit);
        
        // 只需要还款金额返回即可
        Intent i = new Intent();
        i.putExtra("input_cash", activity.paymentAmountEdit.getText().toString());
        activity.setResult(1, i);
        activity.finish();
    }
}
