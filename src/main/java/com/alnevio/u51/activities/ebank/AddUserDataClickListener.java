package com.alnevio.u51.activities.ebank;

import android.view.View;

/**
 * 标题栏返回.
 */
final class AddUserDataClickListener implements View.OnClickListener {
    final AddUserDataCommonFragment fragment;

    AddUserDataClickListener(AddUserDataCommonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.popFragment();
    }
}
