/*
 * Moves an AutoNumberTextView's displayed amount one step toward its target on each run,
 * formatting it with StringFormatUtil and the digits and precision given at construction. Each run
 * adds view.step to view.current. While the target is not yet reached, it re-posts view.runnable
 * on the view's handler 50 ms later. Once the target is reached or passed, it shows the exact
 * target and posts nothing more.
 */
package com.alnevio.u51.widget;

import com.alnevio.u51.util.StringFormatUtil;

/**
 * 数字逐步变化到目标值的任务
 * 
 * @ClassName: AutoNumberRunnable
 */
final class AutoNumberRunnable implements Runnable
{

    AutoNumberRunnable(final AutoNumberTextView view, final int arg1, final int arg2)
    {
        this.view = view;
        this.digits = arg1;
        this.precision = arg2;
    }

    @Override
    public void run()
    {
        view.current += view.step;
        
        // Example with current 0, target 100 and step 30: the runs show 30, 60 and 90, then 120
        // passes the target, so 100 is shown and no further run is scheduled.
        if (view.step > 0.f)
        {
            if (view.current >= view.target)
            {
                view.current = view.target;
                view.setText(StringFormatUtil.formatMoney(view.target, digits, precision));
                view.setTextColor(StringFormatUtil.moneyColor(view.getContext(), digits));
            }
            else
            {
                
                view.setText(StringFormatUtil.formatMoney(view.current, digits, precision));
                view.setTextColor(StringFormatUtil.moneyColor(view.getContext(), digits));
                view.handler.postDelayed(view.runnable, 50);
            }
        }
        else if (view.step == 0.f)
        {
            // A zero step could never move toward the target, so the value snaps to it on the
            // first run.
            view.current = view.target;
            view.setText(StringFormatUtil.formatMoney(view.target, digits, precision));
            view.setTextColor(StringFormatUtil.moneyColor(view.getContext(), digits));
        }
        else if (view.step < 0.f)
        {
            if (view.current <= view.target)
            {
                view.current = view.target;
                view.setText(StringFormatUtil.formatMoney(view.target, digits, precision));
                view.setTextColor(StringFormatUtil.moneyColor(view.getContext(), digits));
            }
            else
            {
                view.setText(StringFormatUtil.formatMoney(view.current, digits, precision));
                view.setTextColor(StringFormatUtil.moneyColor(view.getContext(), digits));
                view.handler.postDelayed(view.runnable, 50);
            }
        }
    }

    final int digits;
    final int precision;
    final AutoNumberTextView view;
}
