/*
 * Finishes the activity on click, but only while LoadingHelper reports no load in progress; clicks
 * made during a load are ignored.
 */
package com.jaldatec.housingfund.activity;

import android.view.View;

import com.jaldatec.housingfund.overlay.LoadingHelper;

final class FinishIfIdleClickListener
        implements View.OnClickListener {
    final BaseActivity activity;

    FinishIfIdleClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (!LoadingHelper.isLoading) {
            this.activity.finish();
        }
    }
}
