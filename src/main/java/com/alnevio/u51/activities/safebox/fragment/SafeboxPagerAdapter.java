/*
 * Pages through a caller-supplied list of fragments, with one page per element.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public final class SafeboxPagerAdapter extends FragmentPagerAdapter {
    /**
     * The list is held by reference, so changes the caller makes to it change getCount. Every
     * element must be a Fragment, or getItem throws ClassCastException.
     */
    private ArrayList cards;

    public SafeboxPagerAdapter(FragmentManager fm, ArrayList list) {
        super(fm);
        cards = list;
    }
    
    @Override
    public final int getCount() {
        return cards.size();
    }

    @Override
    public final Fragment getItem(int position) {
        return (Fragment) cards.get(position);
    }
    
    @Override
    public final int getItemPosition(Object object) {
        // The inherited default keeps existing pages in place when notifyDataSetChanged is called.
        return super.getItemPosition(object);
    }
}
