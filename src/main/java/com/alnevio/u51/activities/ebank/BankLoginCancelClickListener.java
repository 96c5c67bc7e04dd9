/*
 * Cancel handler on the verify dialog that acts only when built with error code 9001 or 9002; with
 * any other code a click does nothing. It dismisses the dialog, resets the current import task,
 * shows a cancel toast and removes the task from the manager. It then restarts the first-page
 * token load with the user's id and token and posts 2002, which ImportHandler handles by releasing
 * the wake lock.
 */
package com.alnevio.u51.activities.ebank;

import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.util.UiUtils;

final class BankLoginCancelClickListener implements View.OnClickListener {
    final int errorCode;
    final UserBankImportFragment fragment;

    BankLoginCancelClickListener(UserBankImportFragment fragment, int code) {
        this.fragment = fragment;
        this.errorCode = code;
    }

    @Override
    public final void onClick(View v) {
        if (errorCode == 9002 || errorCode == 9001) {
            fragment.verifyDialog.dismiss();

            if (null != fragment.importCallbackRegistry) {
                // 重置所有callback的状态
                fragment.importCallbackRegistry.reset();
            }

            UiUtils.showToast(fragment.activity, false, R.string.ebank_bank_login_cancle);

            if (fragment.importCallbackRegistry != null) {
                fragment.taskManager.removeTask(fragment.importCallbackRegistry);
            }

            fragment.bankConfigLoader =
                new FirstPageTokenTask(fragment, fragment.channelType);
            fragment.bankConfigLoader.execute(new String[] { fragment.currentUser.getUserId(),
                                                      fragment.currentUser.getToken() });
            fragment.handler.sendEmptyMessage(2002);
        }
    }
}
