/*
 * Opens the safe box menu: the fragment prepares popupMenu through its static prepareMenu, then
 * shows it anchored to the tapped view.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.view.View;

/**
 * 菜单按钮点击事件
 */
final class SafeboxMenuClickListener implements View.OnClickListener {

    final SafeboxFragment fragment;

    SafeboxMenuClickListener(SafeboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        SafeboxFragment.prepareMenu(fragment);
        fragment.popupMenu.show(v);
    }
}
