/*
 * Supplies the four step pages of the input fragment. Each page is created on first request and
 * stored in a field of the input fragment, so later getItem calls return that same instance. Every
 * call also hands the page the fragment's stepListener, which lets pages drive navigation.
 */
package com.alnevio.u51.activities.finance.full;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public final class FinanceStepPagerAdapter extends FragmentPagerAdapter {
    private final String[] pageTitles = new String[] { "1", "2", "3", "4" };
    final FullFinanceInputFragment fragment;

    public FinanceStepPagerAdapter(FullFinanceInputFragment fullFinanceInputFragment, FragmentManager manager) {
        super(manager);
        this.fragment = fullFinanceInputFragment;
    }

    /**
     * The count comes from the title array length, 4, so positions 0 to 3 match the cases in
     * getItem.
     */
    public final int getCount() {
        return this.pageTitles.length;
    }

    public final Fragment getItem(int position) {
        switch (position) {
        case 0:
            if (fragment.stepOneFragment == null) {
                fragment.stepOneFragment = new FullFinanceStepOneFragment();
            }
            fragment.stepOneFragment.setListener(fragment.stepListener);
            return fragment.stepOneFragment;
        case 1:
            if (fragment.stepTwoFragment == null) {
                fragment.stepTwoFragment = new FullFinanceStepTwoFragment();
            }
            fragment.stepTwoFragment.setStepListener(fragment.stepListener);
            return fragment.stepTwoFragment;
        case 2:
            if (fragment.stepThreeFragment == null) {
                fragment.stepThreeFragment = new FullFinanceStepThreeFragment();
            }
            fragment.stepThreeFragment.setStepListener(fragment.stepListener);
            return fragment.stepThreeFragment;
        case 3:
            if (fragment.stepFourFragment == null) {
                fragment.stepFourFragment = new FullFinanceStepFourFragment();
            }
            fragment.stepFourFragment.setListener(fragment.stepListener);
            return fragment.stepFourFragment;
        default:
            return null;
        }
    }

    public final CharSequence getPageTitle(int position) {
        // Titles are the page numbers "1" to "4"; a position outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException.
        return this.pageTitles[position];
    }
}
