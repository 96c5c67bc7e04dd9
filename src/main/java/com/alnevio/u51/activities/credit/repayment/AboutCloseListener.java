/*
 * Closes the AboutActivity given to the constructor whenever the view this listener is attached to
 * is clicked.
 */
package com.alnevio.u51.activities.credit.repayment;

import android.view.View;

final class AboutCloseListener implements View.OnClickListener
{
    final AboutActivity activity;
    
    AboutCloseListener(AboutActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        activity.finish();
    }
}
