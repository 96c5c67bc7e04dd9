/*
 * Handles taps on a category row in the category list. With from set to 0, a category that has no
 * bill yet is marked selected, and AddBudgetFragment opens for it. That fragment gets the name,
 * the id, and the period count as parent_Id, and targets this fragment with request code 101.
 * Categories that already have a bill do nothing. With from set to 1, the row is only marked
 * selected. Returning true marks every child click as handled.
 */
package com.alnevio.u51.activities.budget;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.alnevio.u51.data.model.category.RepaymentRecord;

final class CategoryChildClickListener implements ExpandableListView.OnChildClickListener {

    final CategoryListFragment fragment;

    CategoryChildClickListener(CategoryListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View v,
            int groupPosition, int childPosition, long id) {
        String message = "onChildClick : " + groupPosition + "," + childPosition;
        // Taps before the adapter exists are ignored, and so are slots with no record.
        if (fragment.adapter != null) {
            RepaymentRecord record = (RepaymentRecord) fragment.adapter.getChild(groupPosition, childPosition);
            if (record != null) {
                if(fragment.from == 0){ //新预算入口
                    if(record.getBill() == null){
                        fragment.adapter.setSelectedId(record.getRecordId());
                        // 跳转到AddBudgetFragment
                        AddBudgetFragment addFragment = new AddBudgetFragment();
                        Bundle args = new Bundle();
                        args.putString("category_name", record.getRepayTitle());
                        args.putInt("category_id", record.getRecordId());
                        args.putInt("parent_Id", record.getPeriodCount());
                        addFragment.setArguments(args);
                        addFragment.setTargetFragment(fragment, 101);
                        fragment.addFragment(addFragment, "budget_add", "budget_add");
                    }
                }else if(fragment.from == 1){
                    fragment.adapter.setSelectedId(record.getRecordId());
                }
            }
        }
        return true;
    }

}
