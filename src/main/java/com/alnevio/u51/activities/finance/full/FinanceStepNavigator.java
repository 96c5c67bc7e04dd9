/*
 * Moves the input fragment's ViewPager between its pages and keeps the step indicator, the
 * fragment's currentStep and the title in line with it. Every move sets the page without
 * animation, sets the indicator, records the index, calls onStepShown if the page implements
 * FinanceStepCallback, and then refreshes the title. The indicator takes the widget package's
 * FinanceStep through the import, not the enum in this package.
 */
package com.alnevio.u51.activities.finance.full;

import android.support.v4.app.Fragment;

import com.alnevio.u51.widget.FinanceStep;

final class FinanceStepNavigator implements FinanceStepNavigation {
    final FullFinanceInputFragment fragment;

    FinanceStepNavigator(FullFinanceInputFragment fullFinanceInputFragment) {
        this.fragment = fullFinanceInputFragment;
    }

    @Override
    public final void goPrevious() {
        // Clamps at the first page: from page 0 the value stays 0, and page 0 is set and announced
        // again.
        int value = fragment.viewPager.getCurrentItem() - 1;
        if (value < 0) {
            value = 0;
        }
        fragment.viewPager.setCurrentItem(value, false);
        // FinanceStep is indexed by page, so it needs at least four values.
        fragment.stepLayout.setStep(FinanceStep.values()[value]);
        fragment.currentStep = value;
        Fragment item = fragment.pagerAdapter.getItem(fragment.viewPager.getCurrentItem());
        if (item instanceof FinanceStepCallback) {
            ((FinanceStepCallback) item).onStepShown();
        }
        fragment.initTitle();
    }

    @Override
    public final void goNext() {
        // Clamps at index 3: from page 3 the value stays 3, so the view stays on the last page.
        int value = fragment.viewPager.getCurrentItem() + 1;
        if (value >= 3) {
            value = 3;
        }
        fragment.viewPager.setCurrentItem(value, false);
        fragment.stepLayout.setStep(FinanceStep.values()[value]);
        fragment.currentStep = value;
        Fragment item = fragment.pagerAdapter.getItem(fragment.viewPager.getCurrentItem());
        if (item instanceof FinanceStepCallback) {
            ((FinanceStepCallback) item).onStepShown();
        }
        fragment.initTitle();
    }

    @Override
    public final void goFirst() {
        fragment.viewPager.setCurrentItem(0, false);
        fragment.stepLayout.setStep(FinanceStep.values()[0]);
        fragment.currentStep = 0;
        Fragment item = fragment.pagerAdapter.getItem(fragment.viewPager.getCurrentItem());
        if (item instanceof FinanceStepCallback) {
            ((FinanceStepCallback) item).onStepShown();
        }
        fragment.initTitle();
    }
}
