/*
 * Opens AddBudgetFragment for the sum budget (category and parent id 0, named with the sum-budget
 * string), with the category list as its target under request code 101, so that fragment's
 * onActivityResult pops itself afterward.
 */
package com.alnevio.u51.activities.budget;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.alnevio.u51.R;

final class OpenAddBudgetListener implements OnClickListener {
	final CategoryListFragment categoryListFragment;

	OpenAddBudgetListener(CategoryListFragment fragment) {
		this.categoryListFragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		AddBudgetFragment fragment = new AddBudgetFragment();
		Bundle arguments = new Bundle();
		arguments.putString("category_name", categoryListFragment.getActivity().getResources().getString(R.string.sumbudget));
		arguments.putInt("category_id", 0);
		arguments.putInt("parent_Id", 0);
		fragment.setArguments(arguments);
		fragment.setTargetFragment(categoryListFragment, 101);
		categoryListFragment.addFragment(fragment, "budget_add", "budget_add");
	}
}
