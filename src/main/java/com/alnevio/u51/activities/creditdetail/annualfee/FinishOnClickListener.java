/*
 * Closes the fragment's host activity on click; getActivity() is called without a null check, so
 * the fragment must still be attached.
 */
package com.alnevio.u51.activities.creditdetail.annualfee;

import android.view.View;

final class FinishOnClickListener implements View.OnClickListener {

    final CreditAnnualFeeListFragment fragment;
    
    FinishOnClickListener(CreditAnnualFeeListFragment annualFeeListFragment) {
        fragment = annualFeeListFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
