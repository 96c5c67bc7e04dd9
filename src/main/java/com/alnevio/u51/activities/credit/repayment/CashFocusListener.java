/*
 * Shows the clear-cash button beside the amount field while the field has focus, and sets it to
 * GONE, taking no layout space, once focus leaves.
 */
package com.alnevio.u51.activities.credit.repayment;

import android.view.View;

final class CashFocusListener implements View.OnFocusChangeListener
{
    private View clearView;
    final RepaymentActivity activity;
    
    public CashFocusListener(RepaymentActivity activity, View clearView) {
        this.activity = activity;
        this.clearView = clearView;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus)
    {
        String uri ="xxx"+hasFocus;
        if (hasFocus) {
            clearView.setVisibility(View.VISIBLE);
        } else {
            clearView.setVisibility(View.GONE);
        }
    }
}
