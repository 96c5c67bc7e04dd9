/*
 * Supplies the two pages of the debt detail pager: the transaction flow page at index 0 and the
 * more page at index 1. getItem creates and configures each page fragment once and stores it on
 * DebtFragment. DebtPageChangeListener and DebtConfigTask reach the stored pages there. Both pages
 * receive the same header height, line id and out type arguments.
 */
package com.alnevio.u51.activities.debtdetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.creditdetail.CreditDetailFlowFragment;

final class DebtPagerAdapter extends FragmentPagerAdapter {
    final DebtFragment fragment;

    public DebtPagerAdapter(DebtFragment debtfragment, FragmentManager fragmentmanager) {
        super(fragmentmanager);
        fragment = debtfragment;
    }

    @Override
    public final int getCount() {
        // Two pages, matching the indices 0 and 1 used by getItem, getItemId and the page change
        // listener.
        return 2;
    }

    @Override
    public final Fragment getItem(int i) {
        BaseFragment obj = null;
        if (i == 0) {
            // The flow page is set up once; later calls return the stored instance with its
            // existing arguments.
            if (fragment.flowFragment == null) {
                fragment.flowFragment = new CreditDetailFlowFragment();
                fragment.flowFragment.setFilter(fragment.pageCode);
                fragment.flowFragment.setEmptyView(fragment.headerContainer);
                fragment.flowFragment.setPlaceholderView(fragment.titleLayout);
                Bundle bundle = new Bundle();
                bundle.putInt("header_height", fragment.headerHeight);
                bundle.putLong("line_id", fragment.lineId);
                bundle.putInt("out_type", fragment.outType);
                // The flow page starts refreshing when the fragment has new trades.
                fragment.flowFragment.setRefreshing(fragment.hasNewTrade);
                fragment.flowFragment.setArguments(bundle);
            }
            obj = fragment.flowFragment;
        } else if (i == 1) {
            // A moreFragment that DebtConfigTask created first holds only its config and gets the same setup.
            if (fragment.moreFragment == null || fragment.moreFragment.getArguments() == null) {
                if (fragment.moreFragment == null) {
                    fragment.moreFragment = new DebtDetailMoreFragment();
                }
                fragment.moreFragment.setSource(fragment.pageCode);
                fragment.moreFragment.setAnchorView(fragment.headerContainer);
                fragment.moreFragment.setCallback(fragment);
                fragment.moreFragment.setBottomView(fragment.titleLayout);
                if (fragment.debtInfo != null) {
                    fragment.moreFragment.setCreditCard(fragment.debtInfo);
                }
                if (fragment.alipayInfo != null) {
                    fragment.moreFragment.setAccount(fragment.alipayInfo);
                }
                // The parameter i is reused to hold the status: 55 for Alipay, the debt bank type,
                // or 0 when neither is set.
                if (fragment.alipayInfo != null) {
                    i = 55;
                } else if (fragment.debtInfo != null) {
                    i = fragment.debtInfo.getBankType();
                } else {
                    i = 0;
                }
                fragment.moreFragment.setStatus(i);
                Bundle bundle = new Bundle();
                bundle.putInt("header_height", fragment.headerHeight);
                bundle.putLong("line_id", fragment.lineId);
                bundle.putInt("out_type", fragment.outType);
                fragment.moreFragment.setArguments(bundle);
            }
            obj = fragment.moreFragment;
        }
        // Any index other than 0 or 1 returns null.
        return ((Fragment) (obj));
    }

    /**
     * Each page returns its own fixed id, so FragmentPagerAdapter finds the fragment it added
     * earlier under the same tag and reattaches it instead of adding it again.
     */
    @Override
    public final long getItemId(int i) {
        if (i == 0) {
            return 0L;
        }
        if (i == 1) {
            return 1L;
        } else {
            return super.getItemId(i);
        }
    }
}
