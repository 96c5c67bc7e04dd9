/*
 * Repeats a step on the budget view while it auto-scrolls. The message code picks the step size,
 * and every message recomputes the budget and schedules the next one.
 */
package com.alnevio.u51.widget;

import android.os.Handler;
import android.os.Message;

final class BudgetRepeatHandler extends Handler {
    final BudgetAdjustView view;

    BudgetRepeatHandler(BudgetAdjustView view) {
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Codes 1, 2 and 3 add 1, 10 and 100 to maxValue; any other code changes nothing but still
        // recomputes and redraws.
        if (msg.what == 1) {
            this.view.maxValue = this.view.maxValue + 1;
        } else if (msg.what == 2) {
            this.view.maxValue = this.view.maxValue + 10;
        } else if (msg.what == 3) {
            this.view.maxValue = this.view.maxValue + 100;
        }
        // The budget is derived again from the scroll state after each step, so the shown value
        // tracks the new maxValue.
        this.view.budget = this.view.getBudgetFromScroll();
        this.view.invalidate();
        // Repeats every 60 ms with the same code. For example, holding code 2 for about 0.6 s
        // sends about ten messages, which adds about 100.
        if (this.view.autoScrolling) {
            sendEmptyMessageDelayed(msg.what, 60);
        }
    }
}
