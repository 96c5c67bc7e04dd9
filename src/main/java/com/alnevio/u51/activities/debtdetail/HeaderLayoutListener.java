/*
 * One-shot global-layout listener for DebtFragment. On the first layout pass it sets the measured
 * flag, unregisters itself, stores the title and header heights, and then builds the ViewPager
 * through initViewPager.
 */
package com.alnevio.u51.activities.debtdetail;

import android.view.ViewTreeObserver;

import com.alnevio.u51.R;

final class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final DebtFragment debtFragment;

    HeaderLayoutListener(DebtFragment paramDebtFragment) {
        this.debtFragment = paramDebtFragment;
    }

    @Override
    public final void onGlobalLayout() {
        // The flag also stops later callbacks that arrive before removal takes effect; a failed
        // removal is only printed and the setup still runs.
        if (!debtFragment.headerMeasured) {
            DebtFragment.markHeaderMeasured(debtFragment);
            try {
                debtFragment.headerContainer.getViewTreeObserver()
                    .removeGlobalOnLayoutListener(debtFragment.layoutListener);
            } catch (Exception localException) {
                localException.printStackTrace();
            }
            debtFragment.titleHeight = debtFragment.rootView.findViewById(R.id.TitleLayout_Debt).getHeight();
            debtFragment.headerHeight = debtFragment.headerContainer.getHeight();
            String titleHeightStr = "title height = " + debtFragment.titleHeight;
            String headerHeightStr = "header height = " + debtFragment.headerHeight;
            DebtFragment.initViewPager(debtFragment);
        }
    }
}
