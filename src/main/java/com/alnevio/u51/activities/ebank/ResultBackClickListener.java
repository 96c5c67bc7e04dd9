/*
 * Leaves the import-result page by popping its fragment when clicked.
 */
package com.alnevio.u51.activities.ebank;

import android.view.View;

final class ResultBackClickListener implements View.OnClickListener {

    final RefreshAllResultFragment fragment;

    ResultBackClickListener(RefreshAllResultFragment rf) {
        fragment = rf;
    }

    @Override
    public final void onClick(View v) {
        fragment.popFragment();
    }
}
