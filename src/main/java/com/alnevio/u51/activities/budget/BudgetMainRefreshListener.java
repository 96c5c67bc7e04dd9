/*
 * Click handler that starts a new BudgetLoadTask with the current user's id and token, and does
 * nothing when getCurrentUser returns null. Each click creates its own task, so repeated clicks
 * can run several loads.
 */
package com.alnevio.u51.activities.budget;

import android.view.View;

import com.alnevio.u51.data.model.account.UserInfo;

final class BudgetMainRefreshListener implements View.OnClickListener {

    final BudgetMainFragment fragment;

    BudgetMainRefreshListener(BudgetMainFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        UserInfo info = BudgetMainFragment.getCurrentUser();
        if (info != null) {
            new BudgetLoadTask(fragment).execute(new String[]{info.getUserId(), info.getToken()});
        }
    }

}
