/*
 * Supplies the message center pages and their tab titles. Page fragments are created on first
 * request and cached in fields of the owning FpMsgCenterFragment. A later call for the same
 * position therefore returns the same instance for as long as the owner lives.
 */
package com.alnevio.u51.activities.fp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.fp.msgcenter.FinanceInfoFragment;
import com.alnevio.u51.activities.fp.msgcenter.FinanceMonthReportFragment;
import com.alnevio.u51.activities.fp.msgcenter.HistoryRecommendFragment;

public final class MsgCenterPagerAdapter extends FragmentPagerAdapter
{
    final FpMsgCenterFragment owner;

    public MsgCenterPagerAdapter(final FpMsgCenterFragment fragment, final FragmentManager fragmentManager)
    {
        super(fragmentManager);
        owner = fragment;
    }

    /**
     * The title array fixes the page count at three entries, so valid positions are 0 to 2.
     */
    private final String[] titles = {"理财资讯", "理财月报", "历史推荐"};

    @Override
    public int getCount()
    {
        return titles.length;
    }

    @Override
    public Fragment getItem(final int position)
    {
        BaseFragment fragment = null;
        // A position outside 0 to 2 matches no case, and the method returns null.
        switch (position)
        {
            case 0:
                if (owner.financeInfoFragment == null)
                {
                    owner.financeInfoFragment = new FinanceInfoFragment();
                }
                fragment = owner.financeInfoFragment;
                break;
            case 1:
                if (owner.financeMonthReportFragment == null)
                {
                    owner.financeMonthReportFragment = new FinanceMonthReportFragment();
                }
                fragment = owner.financeMonthReportFragment;
                break;
            case 2:
                if (owner.historyRecommendFragment == null)
                {
                    owner.historyRecommendFragment = new HistoryRecommendFragment();
                }
                fragment = owner.historyRecommendFragment;
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(final int position)
    {
        // Indexes the titles directly, so a position past 2 throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }

}
