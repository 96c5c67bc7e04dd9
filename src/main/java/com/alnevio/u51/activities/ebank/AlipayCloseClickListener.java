package com.alnevio.u51.activities.ebank;

import android.view.View;

/**
 * 标题栏关闭.
 */
final class AlipayCloseClickListener implements View.OnClickListener {
    final AlipayIntentActivity activity;

    AlipayCloseClickListener(AlipayIntentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
