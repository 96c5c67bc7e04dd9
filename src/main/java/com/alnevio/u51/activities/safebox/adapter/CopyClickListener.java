/*
 * Sends a copy-icon tap to the adapter's SafeboxCardActions; setActions must have supplied one
 * before any tap.
 */
package com.alnevio.u51.activities.safebox.adapter;

import android.view.View;

final class CopyClickListener implements View.OnClickListener {
    final SafeboxEditAdapter adapter;
    
    CopyClickListener(SafeboxEditAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        adapter.actions.copyCardNumber();
    }

}
