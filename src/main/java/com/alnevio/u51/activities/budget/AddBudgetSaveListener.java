/*
 * Save handler for the budget edit screen. It reads the amount from adjustView and, only if a
 * target fragment was set, posts event type 2 with the category id and amount, plus the parent id
 * when budgetInfo is null, and budgetInfo as the payload. It then calls the target's
 * onActivityResult. BudgetResultListener reads a non-null payload as an update and a null one as a
 * create. The fragment pops itself whether or not a target exists.
 */
package com.alnevio.u51.activities.budget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.EventDispatcher;

final class AddBudgetSaveListener implements View.OnClickListener {

    final AddBudgetFragment fragment;

    AddBudgetSaveListener(AddBudgetFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        EventDispatcher dispatcher =
                AppDataHolder.getInstance().getEventDispatcher();
        int budget = fragment.adjustView.getValue();
        int requestCode = fragment.getTargetRequestCode();
        Fragment target = fragment.getTargetFragment();
        if (target != null) {
            //发广播，添加和修改都调用这个
            Bundle args = new Bundle();
            args.putInt("category_id", fragment.categoryId);
            args.putInt("budget_amount", budget);
            if(fragment.budgetInfo == null){
                args.putInt("parent_Id", fragment.parentId);
            }
            dispatcher.postEvent(2, args,
                    fragment.budgetInfo);
            target.onActivityResult(requestCode, 0, null);
        }
        fragment.popFragment();
    }

}
