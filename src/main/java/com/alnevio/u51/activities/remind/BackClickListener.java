/*
 * Handles the title bar's left button in normal mode: pops the fragment, then posts event 33 with
 * null arguments to the app's event dispatcher.
 */
package com.alnevio.u51.activities.remind;

import android.view.View;

import com.alnevio.u51.core.AppDataHolder;

/** 
 * 标题行左侧按钮点击监听器
 */
final class BackClickListener implements View.OnClickListener {

    /**
     * 父Fragment
     */
    final RemindFragment fragment;

    BackClickListener(RemindFragment f) {
        this.fragment = f;
    }

    @Override
    public final void onClick(View v) {
        fragment.popFragment();
        AppDataHolder.getInstance().getEventDispatcher().postEvent(33, null, null);
    }
}
