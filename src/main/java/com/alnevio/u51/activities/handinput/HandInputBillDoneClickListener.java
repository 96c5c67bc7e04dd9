/*
 * Records the "hand_input_edit" tracking event, then calls the fragment's submitBill.
 */
package com.alnevio.u51.activities.handinput;

import android.view.View;

import com.alnevio.u51.util.EventTracker;

final class HandInputBillDoneClickListener implements View.OnClickListener {

    final HandInputBillFragment fragment;

    HandInputBillDoneClickListener(HandInputBillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        EventTracker.trackEvent(fragment.getActivity(), "hand_input_edit");
        fragment.submitBill();
    }
}
