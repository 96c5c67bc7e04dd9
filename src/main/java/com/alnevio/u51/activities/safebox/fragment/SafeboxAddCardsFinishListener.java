/*
 * Closes the hosting activity when the finish button is tapped. The fragment must be attached,
 * because getActivity is not checked.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.view.View;

final class SafeboxAddCardsFinishListener implements View.OnClickListener {

    final SafeboxAddCardsFragment fragment;

    SafeboxAddCardsFinishListener(SafeboxAddCardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // 完成
        fragment.getActivity().finish();
    }

}
