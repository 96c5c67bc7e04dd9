/*
 * Marks every record in the adapter as checked; it never unchecks, so pressing again changes
 * nothing. Does nothing without an adapter.
 */
package com.alnevio.u51.activities.remind;

import android.view.View;

/**
 * 标题行全选按钮监听
 */
final class SelectAllClickListener implements View.OnClickListener {

    /**
     * 父Fragment
     */
    final RemindFragment fragment;

    SelectAllClickListener(RemindFragment remindFragment) {
        this.fragment = remindFragment;
    }

    @Override
    public final void onClick(View v) {
        if (fragment.adapter != null) {
            fragment.adapter.checkAll();
        }
    }
}
