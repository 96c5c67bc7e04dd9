package com.alnevio.u51.activities.credit.repayment;

final class ScrollListRunnable implements Runnable
{
    final RepaymentScrollHelper helper;

    ScrollListRunnable( RepaymentScrollHelper helper )
    {
        this.helper = helper;
    }

    public final void run()
    {
        // Scrolls the cash view 200 pixels down, with no horizontal movement.
        helper.activity.clearCashView.smoothScrollBy(0, 200);
    }
}
