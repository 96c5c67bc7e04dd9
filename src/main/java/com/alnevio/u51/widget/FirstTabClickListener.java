/*
 * Handles a tap on the first tab of the cash-account title bar, then switches it to mode 1.
 */
package com.alnevio.u51.widget;

import android.view.View;

final class FirstTabClickListener implements View.OnClickListener {
    final TitleLayoutCashAccount account;

    FirstTabClickListener(TitleLayoutCashAccount account) {
        this.account = account;
    }

    @Override
    public final void onClick(View v) {
        // The outside listener runs before the mode changes, so it still sees the old mode.
        if (this.account.leftClickListener != null) {
            this.account.leftClickListener.onClick(v);
        }
        this.account.setMode(1);
    }
}
