/*
 * Switches the fragment into check mode when clicked; enterCheckMode ignores the click if check
 * mode is already on.
 */
package com.alnevio.u51.activities.remind;

import android.view.View;

/**
 * 编辑按钮监听
 */
final class EditClickListener implements View.OnClickListener {

    /**
     * 父Fragment
     */
    final RemindFragment fragment;

    EditClickListener(RemindFragment f) {
        this.fragment = f;
    }

    @Override
    public final void onClick(View v) {
        fragment.enterCheckMode();
    }
}
