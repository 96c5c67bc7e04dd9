/*
 * Moves the input flow to its first, next or previous step.
 */
package com.alnevio.u51.activities.finance.full;

public interface FinanceStepNavigation {
    void goFirst();

    void goNext();

    void goPrevious();
}
