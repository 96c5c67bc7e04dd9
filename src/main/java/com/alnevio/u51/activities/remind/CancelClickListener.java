/*
 * Leaves check mode from the title bar's left button: posts event 33, hides the OK button,
 * switches the adapter back to normal mode and restores the normal title bar.
 */
package com.alnevio.u51.activities.remind;

import android.view.View;

import com.alnevio.u51.activities.remind.adapter.RemindAdapter;
import com.alnevio.u51.core.AppDataHolder;

/**
 * 标题栏取消按钮监听
 */
final class CancelClickListener implements View.OnClickListener {

    /**
     * 父Fragment
     */
    final RemindFragment fragment;

    CancelClickListener(RemindFragment remindFragment) {
        this.fragment = remindFragment;
    }

    @Override
    public final void onClick(View v) {
        AppDataHolder.getInstance().getEventDispatcher().postEvent(33, null, null);
        fragment.okButton.setVisibility(View.GONE);
        if (fragment.adapter != null) {
            // Setting NORMAL_MODE also clears every checked id in the adapter.
            fragment.adapter.setMode(RemindAdapter.NORMAL_MODE);
        }
        fragment.initTitleLayout();
    }
}
