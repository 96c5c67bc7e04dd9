/*
 * Click listener that finishes the activity hosting a given CreditAnnualFeeFragment; the fragment
 * uses it for the title bar's back icon.
 */
package com.alnevio.u51.activities.creditdetail.annualfee;

import android.view.View;

final class FinishClickListener implements View.OnClickListener
{
    final CreditAnnualFeeFragment fragment;
    
    FinishClickListener(CreditAnnualFeeFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View v)
    {
        fragment.getActivity().finish();
    }
}
