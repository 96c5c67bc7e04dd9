/*
 * Toggles the one-tap import setting of a bank account when its row switch is clicked. The clicked
 * view's tag must hold that row's BankRefreshMgrConfig, and the account id with the flipped flag
 * is sent through RefreshBankStatusTask.
 */
package com.alnevio.u51.activities.ebank;

import android.view.View;

import com.alnevio.u51.activities.ebank.adapters.RefreshButtonListener;
import com.alnevio.u51.data.model.ebank.BankRefreshMgrConfig;

/**
 * 一键导入设置.
 * 
 */
final class BankSwitchListener implements RefreshButtonListener {

    final RefreshBankMgrFragment fragment;

    BankSwitchListener(RefreshBankMgrFragment rb) {
        fragment = rb;
    }

    @Override
    public final void onRefreshClick(View v) {
        if (v != null) {
            BankRefreshMgrConfig bank = (BankRefreshMgrConfig) v.getTag();
            if ("onSwitchListener " + bank != null) {
                String log = "" + bank.getAccountId();
            }
            if (bank != null) {
                int isBatch = bank.getIsBatch();
                // isBatch 0 sends "1" and any other value sends "0"; for example, account 7 with
                // isBatch 1 sends {"7", "0"}.
                String[] values = new String[] {"" + bank.getAccountId(), isBatch == 0 ? "1" : "0"};
                // The task is skipped when the fragment is detached, because the application
                // context comes from its activity.
                if (fragment.getActivity() != null) {
                    RefreshBankStatusTask task = new RefreshBankStatusTask(fragment, fragment
                            .getActivity().getApplicationContext());
                    task.execute(values);
                }
            }
        }
    }
}
