/*
 * Pops the owning fragment whenever the bound view is clicked, and does nothing else.
 */
package com.alnevio.u51.activities.creditdetail;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
    final CreditFragment fragment;

    ReloadClickListener(CreditFragment creditFragment) {
        this.fragment = creditFragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.popFragment();
    }
}
