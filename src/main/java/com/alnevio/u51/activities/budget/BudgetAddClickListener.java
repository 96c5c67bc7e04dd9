/*
 * Starts the add-budget flow. It logs a tracking event, then pushes a CategoryListFragment with
 * from set to 0 and this fragment as target under request code 100. CategoryChildClickListener
 * treats from 0 as the new-budget entry, which opens AddBudgetFragment for the chosen category.
 */
package com.alnevio.u51.activities.budget;

import android.os.Bundle;
import android.view.View;

import com.alnevio.u51.util.EventTracker;

final class BudgetAddClickListener implements View.OnClickListener {

    final BudgetMainFragment fragment;

    BudgetAddClickListener(BudgetMainFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        EventTracker.trackEvent(fragment.getActivity(), "budget_add_new");

        CategoryListFragment categoryFragment = new CategoryListFragment();
        Bundle args = new Bundle();
        args.putInt("from", 0);
        categoryFragment.setArguments(args);
        categoryFragment.setTargetFragment(fragment, 100);
        fragment.addFragment(categoryFragment, "category_list", "category_list");
    }

}
