/*
 * Turns the event type 2 that AddBudgetSaveListener posts into a server call. A BillDetail payload
 * starts BudgetUpdateTask with the new amount. A null payload starts BudgetSaveTask with the
 * amount, category id and parent id. Other event types, a null bundle and payloads of any other
 * class are ignored, and missing bundle keys read as 0.
 */
package com.alnevio.u51.activities.budget;

import android.os.Bundle;

import com.alnevio.u51.core.BundleListener;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.bill3.BillDetail;

final class BudgetResultListener implements BundleListener {

    final BudgetMainFragment fragment;

    BudgetResultListener(BudgetMainFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onEvent(int type, Bundle args, Object object) {
        if (type == 2) {
            if (args != null) {
                int categoryId = args.getInt("category_id", 0);
                int budget = args.getInt("budget_amount", 0);
                UserInfo info =  BudgetMainFragment.getCurrentUser();
                if (object != null && (object instanceof BillDetail)) {
                    BillDetail item = (BillDetail) object;
                    new BudgetUpdateTask(fragment, item).execute(info.getUserId(), info.getToken(), item, budget);
                } else if(object == null){ //新增
                    int parentId = args.getInt("parent_Id", 0);
                    new BudgetSaveTask(fragment).execute(info.getUserId(), info.getToken(), budget, categoryId, parentId);
                }
            }
        }
    }

}
