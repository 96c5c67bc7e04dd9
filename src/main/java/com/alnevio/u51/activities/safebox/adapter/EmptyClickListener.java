/*
 * Listener that ignores taps. BankListAdapter puts it on hook icons so that those icons take the
 * tap.
 */
package com.alnevio.u51.activities.safebox.adapter;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
    final BankListAdapter adapter;
    EmptyClickListener(BankListAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public final void onClick(View v) {
        //nothing
    }
    
}
