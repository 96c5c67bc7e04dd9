/*
 * Back handler for the planner title bar: any click pops FpMainFragment through its popFragment.
 */
package com.alnevio.u51.activities.fp;

import android.view.View;

final class MainBackClickListener implements View.OnClickListener
{
    final FpMainFragment owner;

    MainBackClickListener(FpMainFragment fragment)
    {
        owner = fragment;
    }

    public final void onClick(final View view)
    {
        owner.popFragment();
    }
}
