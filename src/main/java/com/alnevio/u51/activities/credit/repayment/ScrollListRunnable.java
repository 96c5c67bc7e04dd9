package com.alnevio.u51.activities.credit.repayment;

final class ScrollListRunnable implements Runnable
{
    final AmountEditClickListener helper;

    ScrollListRunnable( AmountEditClickListener helper )
    {
        this.helper = helper;
    }

    public final void run()
    {
        // Scrolls the pay form 200 pixels down, with no horizontal movement.
        helper.activity.scrollView.smoothScrollBy(0, 200);
    }
}
