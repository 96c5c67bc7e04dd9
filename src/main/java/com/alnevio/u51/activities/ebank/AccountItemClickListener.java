/*
 * Starts an import for the saved account stored in the clicked view's tag. If the fragment has no
 * task manager yet, it fetches the shared EbankTaskManager and keeps it on the fragment. The click
 * is refused with a toast in three cases, checked in this order: a task with the same key exists,
 * the manager cannot accept a task, or a task is still running. Otherwise it blanks the stored
 * verify code in the command JSON, attaches the fragment's three listeners and starts the import.
 * It then disables the manager, and ImportAbortCallback later sets it back to enabled.
 */
package com.alnevio.u51.activities.ebank;

import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.bank.refresh.EbankTaskManager;
import com.alnevio.u51.data.model.ebank.BankAccountConfig;
import com.alnevio.u51.util.UiUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class AccountItemClickListener implements View.OnClickListener {
    final UserBankImportFragment fragment;

    AccountItemClickListener(UserBankImportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        BankAccountConfig account = (BankAccountConfig) v.getTag();

        if (fragment.taskManager == null) {
            // getInstance is called only while the field is still null, so the same manager is
            // reused on later clicks. If getInstance returns null, nothing below runs.
            fragment.taskManager = EbankTaskManager.getInstance(fragment.activity);
        }

        new StringBuilder("mOnAccountClickListener account == null ").append(account == null).toString();
        new StringBuilder("mOnAccountClickListener mBankImportManager == null ")
                .append(fragment.taskManager == null).toString();

        if (account != null && fragment.taskManager != null) {
            // The key built from these four values serves as the duplicate check just below and as
            // the task key passed to startImport, so both must be built the same way.
            String uniqueKey =
                account.getCardType() + account.getAddCount() + account.getVerifyState()
                                + account.getBankToken();
            if (fragment.taskManager.hasTask(uniqueKey)) {
                UiUtils.showToast(fragment.activity, false, R.string.ebank_current_imported);
            } else if (!fragment.taskManager.canAcceptTask()) {
                UiUtils.showToast(fragment.activity, false, R.string.ebank_task_too_much);
            } else if (fragment.taskManager.hasRunningTask()) {
                UiUtils.showToast(fragment.activity, false, R.string.ebank_task_no_complete);
            } else {
                // Removes queued 1001 messages, which ImportHandler sends to
                // updateVerifyCountdown, and marks no import pending before the new task starts.
                fragment.handler.removeMessages(1001);
                fragment.importPending = false;

                String cmdData = account.getSmsCode();
                // 剥离
                try {
                    // If the stored string is not valid JSON, the exception is caught and the
                    // unmodified string is sent as cmdData.
                    JSONObject src = new JSONObject(cmdData);
                    if (src.has("VerifyCode")) {
                        // Only the value is blanked; the VerifyCode key stays in the JSON passed
                        // to startImport.
                        src.put("VerifyCode", "");
                        cmdData = src.toString();

                        String logMessage = "mOnAccountClickListener" + " 剥离VerifyCode cmdData " + cmdData;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // All three listeners are attached before startImport is called.
                fragment.taskManager.setStatusListener(fragment.importListener);
                fragment.taskManager.setProgressListener(fragment.importProgressListener);
                fragment.taskManager.setTaskListener(fragment.importCompleteListener);
                fragment.taskManager.startImport(fragment.currentUser.getUserId(),
                                                      fragment.currentUser.getToken(),
                                                      fragment.requestToken,
                                                      "" + account.getVerifyState(),
                                                      cmdData,
                                                      uniqueKey);
                fragment.taskManager.setEnabled(false);
            }
        }
    }
}
