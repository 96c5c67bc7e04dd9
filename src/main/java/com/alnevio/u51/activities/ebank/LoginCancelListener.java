/*
 * Runs when the login dialog is cancelled. It stops the SMS countdown by removing message 1008,
 * and resets and removes the current import task if there is one. It shows a cancel toast,
 * restarts the first-page token load and posts 2002 to release the wake lock. Unlike
 * BankLoginCancelClickListener, it has no error-code check and does not dismiss a dialog.
 */
package com.alnevio.u51.activities.ebank;

import android.content.DialogInterface;

import com.alnevio.u51.R;
import com.alnevio.u51.util.UiUtils;

final class LoginCancelListener implements DialogInterface.OnCancelListener {
    final UserBankImportFragment fragment;

    LoginCancelListener(UserBankImportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        fragment.handler.removeMessages(1008);

        // 重置所有callback的状态
        if (null != fragment.importCallbackRegistry) {
            fragment.importCallbackRegistry.reset();
        }

        UiUtils.showToast(fragment.activity, false, R.string.ebank_bank_login_cancle);

        if (fragment.importCallbackRegistry != null) {
            // 删除此次登录对应的导入任务
            fragment.taskManager.removeTask(fragment.importCallbackRegistry);
        }

        fragment.bankConfigLoader =
            new FirstPageTokenTask(fragment, fragment.channelType);
        fragment.bankConfigLoader.execute(new String[] { fragment.currentUser.getUserId(),
                                                  fragment.currentUser.getToken() });
        fragment.handler.sendEmptyMessage(2002);
    }
}
