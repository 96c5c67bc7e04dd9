/*
 * Closes the alias dialog without changes: no update task starts and neither the fragment nor the
 * stored alias is touched.
 */
package com.alnevio.u51.activities.creditdetail;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final com.alnevio.u51.activities.creditdetail.CreditDetailMoreFragment fragment;
    final EditAliasDialog dialog;

    DismissClickListener(CreditDetailMoreFragment fragment, EditAliasDialog dialog) {
        super();
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
