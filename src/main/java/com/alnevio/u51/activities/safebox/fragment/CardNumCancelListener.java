package com.alnevio.u51.activities.safebox.fragment;

import android.view.View;

/**
 * 标题栏的取消: 不保存, 关闭页面。
 */
final class CardNumCancelListener implements View.OnClickListener {

    final SafeboxCardNumFragment fragment;

    CardNumCancelListener(SafeboxCardNumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.getActivity().finish();
    }
}
