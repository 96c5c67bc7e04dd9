/*
 * Supplies the three pages of CreditFragment's ViewPager: the flow page at position 0, the bill
 * page at 1 and the more page at 2. Each page fragment is created once, stored back on
 * CreditFragment's fields and reused. Each page receives the shared header container, the title
 * layout, the page code and a Bundle with header height, line id and out type. The more page also
 * gets CreditFragment as its card action listener, plus the login type and the loan record.
 */
package com.alnevio.u51.activities.creditdetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.alnevio.u51.activities.BaseFragment;

final class CreditPagerAdapter extends FragmentPagerAdapter {
    final CreditFragment fragment;
    
    public CreditPagerAdapter(final CreditFragment fragment, final FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }

    @Override
    public final void destroyItem(final ViewGroup container, final int position, final Object object) {
        super.destroyItem(container, position, object);
        String message = "view pager  destory item " + position;

    }

    @Override
    public final int getCount() {
        return 3;
    }

    /**
     * Each position from 0 to 2 uses its own position as its id; FragmentPagerAdapter uses the id
     * to tag a page and find it again, so the ids must stay distinct.
     */
    @Override
    public final long getItemId(final int position) {
        if (position == 0) {
            return position;
        } else if (position == 1) {
            return position;
        } else if (position == 2) {
            return position;
        }
        return super.getItemId(position);
    }

    @Override
    public final Fragment getItem(final int position) {
        // FragmentPagerAdapter calls this only when it finds no existing fragment for a position.
        // The Bundle copies headerHeight, lineId and outType when a page is first built, so later
        // changes to those fields do not reach a page that already exists.
        BaseFragment fragment = null;
        if (position == 0) {
            if (this.fragment.flowFragment == null) {
                this.fragment.flowFragment = new CreditDetailFlowFragment();
                this.fragment.flowFragment.setFilter(this.fragment.pageCode);
                this.fragment.flowFragment.setEmptyView(this.fragment.headerContainer);
                this.fragment.flowFragment.setPlaceholderView(this.fragment.titleLayout);
                final Bundle args = new Bundle();
                args.putInt("header_height", this.fragment.headerHeight);
                args.putLong("line_id", this.fragment.lineId);
                args.putInt("out_type", this.fragment.outType);
                // The flow page starts in its refreshing state when the card was opened with
                // has_new_trade set.
                this.fragment.flowFragment.setRefreshing(this.fragment.hasNewTrade);
                this.fragment.flowFragment.setArguments(args);
            }
            fragment = this.fragment.flowFragment;
        } else if (position == 1) {
            if (this.fragment.billFragment == null) {
                this.fragment.billFragment = new CreditDetailBillFragment();
                this.fragment.billFragment.setTitle(this.fragment.pageCode);
                this.fragment.billFragment.setEmptyView(this.fragment.headerContainer);
                this.fragment.billFragment.setFooterView(this.fragment.titleLayout);
                final Bundle args = new Bundle();
                args.putInt("header_height", this.fragment.headerHeight);
                args.putLong("line_id", this.fragment.lineId);
                args.putInt("out_type", this.fragment.outType);
                this.fragment.billFragment.setArguments(args);
            }
            fragment = this.fragment.billFragment;
        } else if (position == 2) {
            // A moreFragment that ParentCategoryClickListener created first holds only its config
            // and gets the same setup.
            if (this.fragment.moreFragment == null || this.fragment.moreFragment.getArguments() == null) {
                if (this.fragment.moreFragment == null) {
                    this.fragment.moreFragment = new CreditDetailMoreFragment();
                }
                this.fragment.moreFragment.setPageCode(this.fragment.pageCode);
                this.fragment.moreFragment.setHeaderContainer(this.fragment.headerContainer);
                this.fragment.moreFragment.setCardActionListener(this.fragment);
                this.fragment.moreFragment.setTitleLayout(this.fragment.titleLayout);
                final Bundle args = new Bundle();
                args.putInt("header_height", this.fragment.headerHeight);
                args.putLong("line_id", this.fragment.lineId);
                args.putInt("out_type", this.fragment.outType);
                // login_type is -1 unless the background lookup finished before this page was
                // built.
                args.putInt("login_type",this.fragment.loginType);
                if (this.fragment.creditCard != null) {
                    this.fragment.moreFragment.setBankId(this.fragment.creditCard.getType());
                    this.fragment.moreFragment.setCreditCard(this.fragment.creditCard);
                }
                this.fragment.moreFragment.setArguments(args);
            }
            fragment = this.fragment.moreFragment;
        }
        // Positions other than 0, 1 and 2 return null.
        return fragment;
    }
   
}
