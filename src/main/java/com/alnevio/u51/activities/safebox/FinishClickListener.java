/*
 * Cancel icon handler: it finishes the activity without calling setResult, so the caller receives
 * RESULT_CANCELED and no extras.
 */
package com.alnevio.u51.activities.safebox;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final SafeboxBankActivity activity;
    
    FinishClickListener(SafeboxBankActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
