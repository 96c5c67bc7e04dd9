/*
 * Opens AboutActivity from the quick-pay screen with the "type" extra set to the Fuyou repayment
 * title; no result is expected back.
 */
package com.alnevio.u51.activities.credit.repayment;

import android.content.Intent;
import android.view.View;

final class FuyouAboutListener implements View.OnClickListener
{
    final FuyouPayActivity activity;
    
    FuyouAboutListener(FuyouPayActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        Intent intent = new Intent(activity, AboutActivity.class);
        intent.putExtra("type", "关于富友还款");
        activity.startActivity(intent);
    }
}
