/*
 * Finishes budget initialisation after the delay: closes the progress dialog that the owning
 * InitBudgetTask opened, then, if a current user exists, starts a BudgetLoadTask with that user's
 * id and token.
 */
package com.alnevio.u51.activities.budget;

import com.alnevio.u51.data.model.account.UserInfo;

// Runnable for budget init delay
final class InitBudgetDelayRunnable implements Runnable {
    
    final InitBudgetTask owner;
    
    InitBudgetDelayRunnable(InitBudgetTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
        }
        UserInfo userInfo = BudgetMainFragment.getCurrentUser();
        if (userInfo != null) {
            new BudgetLoadTask(owner.fragment).execute(new String[]{userInfo.getUserId(), userInfo.getToken()});
        }
    }
}
