/*
 * Opens the budget edit screen for the row whose edit icon was tapped. It logs a budget_edit
 * event, then reads the BillDetail that the adapter stored as the icon's tag. Its title, stage
 * number, total and the whole item go into the arguments of a new AddBudgetFragment. That fragment
 * gets BudgetMainFragment as its target with request code 100 and is added under the budget_add
 * tag.
 */
package com.alnevio.u51.activities.budget.a;

import android.os.Bundle;
import android.view.View;

import com.alnevio.u51.activities.budget.AddBudgetFragment;
import com.alnevio.u51.data.model.bill3.BillDetail;
import com.alnevio.u51.util.EventTracker;

// Click listener for edit view
final class EditClickListener implements View.OnClickListener {
    
    final BudgetListAdapter adapter;
    
    EditClickListener(BudgetListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        EventTracker.trackEvent(adapter.context,
                "budget_edit");
        BillDetail budgetItem = (BillDetail) v
                .getTag();
        // go to the AddBudget fragment
        AddBudgetFragment addFragment = new AddBudgetFragment();
        Bundle bd = new Bundle();
        bd.putString("category_name", budgetItem.getTitle());
        bd.putInt("category_id", budgetItem.getStageNo());
        bd.putDouble("budget_amount", budgetItem.getTotal());
        bd.putSerializable("budget_info", budgetItem);
        addFragment.setArguments(bd);
        addFragment.setTargetFragment(adapter.fragment, 100);
        adapter.fragment.addFragment(addFragment, "budget_add", "budget_add");
    }
}
