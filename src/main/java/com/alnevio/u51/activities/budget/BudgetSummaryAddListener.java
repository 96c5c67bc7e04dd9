/*
 * Opens AddBudgetFragment to edit the total budget. It passes category id 0, the sumbudget string
 * as the name, and the fragment's totalBudget both as the starting amount and as budget_info. This
 * fragment is the target, under request code 100, the same code BudgetAddClickListener uses.
 */
package com.alnevio.u51.activities.budget;

import android.os.Bundle;
import android.view.View;

import com.alnevio.u51.R;

final class BudgetSummaryAddListener implements View.OnClickListener {

    final BudgetMainFragment fragment;

    BudgetSummaryAddListener(BudgetMainFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        AddBudgetFragment addFragment = new AddBudgetFragment();
        Bundle args = new Bundle();
        args.putString("category_name", fragment.getActivity().getString(R.string.sumbudget));
        args.putInt("category_id", 0);
        args.putDouble("budget_amount", fragment.totalBudget.getTotal());
        args.putSerializable("budget_info", fragment.totalBudget);
        addFragment.setArguments(args);
        addFragment.setTargetFragment(fragment, 100);
        fragment.addFragment(addFragment, "budget_add", "budget_add");
    }

}
