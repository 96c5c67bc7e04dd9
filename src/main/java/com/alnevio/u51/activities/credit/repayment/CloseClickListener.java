/*
 * Click handler that closes the owning RepaymentActivity by calling finish(), whichever view was
 * clicked.
 */
package com.alnevio.u51.activities.credit.repayment;

import android.view.View;

final class CloseClickListener implements View.OnClickListener
{
    final RepaymentActivity activity;

    CloseClickListener( RepaymentActivity activity )
    {
        this.activity = activity;
    }

    public final void onClick( View view )
    {
        activity.finish();
    }
}
