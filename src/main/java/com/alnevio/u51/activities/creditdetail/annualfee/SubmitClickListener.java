/*
 * Click listener for the title bar's check icon that runs the fragment's submit.
 */
package com.alnevio.u51.activities.creditdetail.annualfee;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener
{
    final CreditAnnualFeeFragment fragment;
    
    SubmitClickListener(CreditAnnualFeeFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View v)
    {
        // Skipped while the fragment is detached, because submit needs the activity to show
        // messages.
        if (fragment.getActivity() != null)
        {      
            fragment.submit();
        }
    }
}
