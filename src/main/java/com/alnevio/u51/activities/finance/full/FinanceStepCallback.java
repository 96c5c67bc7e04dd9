/*
 * FinanceStepNavigator calls onStepShown on a page after moving to it.
 */
package com.alnevio.u51.activities.finance.full;

public interface FinanceStepCallback {
    void onStepHidden();

    void onStepShown();
}
