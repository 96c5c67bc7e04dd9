/*
 * Handles the submit button: it logs event A0099, runs the fragment's onDoneClick, then reports a
 * cash_account_submit tracking event.
 */
package com.alnevio.u51.activities.cash;

import android.view.View;

import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.log.LogManager;
import com.alnevio.u51.util.EventTracker;

/**
 * Submit button click handler
 */
final class SubmitClickListener implements View.OnClickListener {

    final CashAccountFragment fragment;


    /**
     * Constructor
     *
     * @param frmnt the fragment creating this listener
     */
    SubmitClickListener(CashAccountFragment frmnt) {
        fragment = frmnt;
    }

    @Override
    public final void onClick(View view) {
        LogManager.getInstance().logEvent(fragment.userAccountId, AppDataHolder.getInstance().getKeyword(), "P029", "A0099");
        // This is the same logging and onDoneClick path that keypad key 15 takes when no operator
        // is pending.
        fragment.onDoneClick();
        EventTracker.trackEvent(fragment.getActivity(), "cash_account_submit");
    }

}
