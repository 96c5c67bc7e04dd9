package com.alnevio.u51.activities.handinput;

import android.view.View;

import com.alnevio.u51.util.EventTracker;

/**
 * Records the edit event, then submits the bill form.
 */
final class BillEditClickListener2 implements View.OnClickListener {

    final HandInputBillFragment fragment;

    BillEditClickListener2(HandInputBillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        EventTracker.trackEvent(fragment.getActivity(), "hand_input_edit");
        fragment.submitBill();
    }
}
