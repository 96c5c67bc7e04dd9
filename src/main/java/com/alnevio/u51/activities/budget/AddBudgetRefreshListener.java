/*
 * Click handler that starts a new AddBudgetLoadTask for the fragment with the current user's id
 * and token, and does nothing when getCurrentUser returns null.
 */
package com.alnevio.u51.activities.budget;

import android.view.View;

import com.alnevio.u51.data.model.account.UserInfo;

final class AddBudgetRefreshListener implements View.OnClickListener {

    final AddBudgetFragment fragment;

    AddBudgetRefreshListener(AddBudgetFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        UserInfo info = AddBudgetFragment.getCurrentUser();
        if (info != null) {
            new AddBudgetLoadTask(fragment).execute(new String[]{info.getUserId(), info.getToken()});
        }
    }

}
