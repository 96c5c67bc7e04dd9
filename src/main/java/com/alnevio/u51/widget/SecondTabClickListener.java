/*
 * Handles a tap on the second tab of the cash-account title bar, then switches it to mode 2.
 */
package com.alnevio.u51.widget;

import android.view.View;

final class SecondTabClickListener implements View.OnClickListener {
    final TitleLayoutCashAccount account;

    SecondTabClickListener(TitleLayoutCashAccount account) {
        this.account = account;
    }

    @Override
    public final void onClick(View v) {
        // The outside listener runs before the mode changes, so it still sees the old mode.
        if (this.account.rightClickListener != null) {
            this.account.rightClickListener.onClick(v);
        }
        this.account.setMode(2);
    }
}
