/*
 * Receives a budget value change, or a tap on the budget marker.
 */
package com.alnevio.u51.widget;

public interface BudgetListener {
    void onValueChanged(int i);

    void onTap();
}
