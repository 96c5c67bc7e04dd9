package com.alnevio.u51.activities.cash;

import android.view.View;

/**
 * Finish current activity
 */
final class FinishClickListener implements View.OnClickListener {

    final CashAccountFragment fragment;


    /**
     * Constructor
     *
     * @param frmnt the fragment creating this listener
     */
    FinishClickListener(CashAccountFragment frmnt) {
        fragment = frmnt;
    }

    @Override
    public final void onClick(View view) {
        // Closes the whole hosting activity, not only this fragment.
        fragment.getActivity().finish();
    }

}
