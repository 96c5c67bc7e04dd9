/*
 * Switches the add-cards screen from the saved-card list to the add form and rebuilds the field
 * list. These are the same steps AddCardsLoadTask takes when no cards are found.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.view.View;

final class SafeboxViewSwitchClickListener implements View.OnClickListener {

    final SafeboxAddCardsFragment fragment;

    SafeboxViewSwitchClickListener(SafeboxAddCardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // 切换到添加卡片界面
        fragment.addCardsLayout.setVisibility(View.VISIBLE);
        fragment.showCardsLayout.setVisibility(View.GONE);
        fragment.initTypeList();
    }

}
