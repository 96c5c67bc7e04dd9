package com.alnevio.u51.activities.ebank;

import android.view.View;

/**
 * 标题栏返回.
 */
final class ImportEmailClickListener implements View.OnClickListener {
    final ImportEmailFragment fragment;

    ImportEmailClickListener(ImportEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.popFragment();
    }
}
