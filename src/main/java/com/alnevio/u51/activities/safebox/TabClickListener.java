package com.alnevio.u51.activities.safebox;

import android.view.View;

/*设置切换的界面*/
public final class TabClickListener implements View.OnClickListener {

    final  SafeboxBankActivity activity;
    private int tabIndex = 0;
    /**
     * tabIndex is fixed for each listener. It is 0 for the auto tab and 1 for the manual tab,
     * matching the fragment order.
     */
    public TabClickListener(SafeboxBankActivity activity, int tabIndex) {
        this.activity = activity;
        this.tabIndex = tabIndex;
    }

    @Override
    public final void onClick(View v) {
        activity.viewPager.setCurrentItem(tabIndex);
    }
}
