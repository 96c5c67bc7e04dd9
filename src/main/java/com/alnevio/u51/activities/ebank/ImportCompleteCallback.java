/*
 * Shows the outcome of an import in a ButtonDialog. It first removes queued handler messages 1001,
 * 1004, 1005, 1006 and 1008, so no countdown or loading update lands after the result. It sums the
 * add counts of the returned items, and treats a null config or an empty item list as a failure.
 * The dialog text depends on bankId and on failure. Its right button gets an
 * ImportCompleteDialogListener that retries on failure and posts event 34 otherwise.
 */
package com.alnevio.u51.activities.ebank;

import android.text.TextUtils;

import com.alnevio.u51.R;
import com.alnevio.u51.bank.refresh.ImportResultListener;
import com.alnevio.u51.data.model.ebank.BankImportIconNum;
import com.alnevio.u51.data.model.ebank.BankImportStateConfig;
import com.alnevio.u51.widget.ButtonDialog;

import java.util.List;

final class ImportCompleteCallback implements ImportResultListener {
    final UserBankImportFragment fragment;

    ImportCompleteCallback(UserBankImportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onImportResult(BankImportStateConfig config, String errorMessage) {
        boolean hasErrors = false;
        StringBuffer sb = null;
        String tips = null;
        fragment.handler.removeMessages(1005);
        fragment.handler.removeMessages(1006);
        fragment.handler.removeMessages(1004);
        fragment.handler.removeMessages(1001);
        fragment.handler.removeMessages(1008);

        if (config != null) {
            int tipsCount = 0;
            tips = config.getStateMsg();
            List<BankImportIconNum> itemList = config.getIconNums();

            if (itemList != null && itemList.size() > 0) {
                for (BankImportIconNum item : itemList) {
                    // Only add counts go into the total. For example, items with counts 3 and 5
                    // give 8 in the ebank_add_count_success text.
                    tipsCount = tipsCount + item.getAddCount();

                    item.getModifyCount();
                    item.getDelCount();
                }
                // Without an activity sb stays null, so no item line is set even on success.
                if (fragment.activity != null) {
                    sb = new StringBuffer();
                    sb.append(fragment.activity.getResources()
                                               .getString(R.string.ebank_add_count_success,
                                                          tipsCount));
                }
            } else {
                // A non-null config with no items is handled the same way as a null config.
                hasErrors = true;
            }
        } else {
            hasErrors = true;
        }

        // The loading dialog is closed even when the activity is gone.
        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.dismiss();
        }

        // Everything below needs the activity for resources and for the dialog; without an
        // activity no result is shown.
        if (fragment.activity != null) {
            ButtonDialog resultDialog = new ButtonDialog(fragment.activity);
            resultDialog.setTitleText(errorMessage);
            String backHome =
                fragment.activity.getResources()
                                 .getString(R.string.ebank_forward_2_home_page);
            String retryStr =
                fragment.activity.getResources()
                                 .getString(R.string.get_data_timeout_retry);
            String lookMobile =
                fragment.activity.getResources()
                                 .getString(R.string.ebank_look_about_mobile_data);

            // Bank ids 61, 62 and 63 get the mobile-data hint appended to the error message; every
            // other id gets the back-to-home text.
            if (fragment.bankId == 61
                || fragment.bankId == 62
                || fragment.bankId == 63) {
                resultDialog.setMessageText(errorMessage + lookMobile);

            } else {
                resultDialog.setMessageText(errorMessage + backHome);
            }

            if (sb != null) // 设置成功导入项
            {
                resultDialog.setItemText(sb.toString());
            }

            // tips comes from the config before the branches and is null when config is null,
            // which picks the retry text below.
            final String stateMsg = tips;

            resultDialog.setLeftButtonText(R.string.cancel);
            resultDialog.setRightButtonText(R.string.ok);
            // 导入失败了
            if (hasErrors) {
                // On failure the message set above is replaced by stateMsg if present, or by
                // retryStr otherwise, and the right button becomes Retry.
                resultDialog.setTitle(R.string.imported_complete_no_failed);
                if (TextUtils.isEmpty(stateMsg)) {
                    resultDialog.setMessageText(retryStr);
                } else {
                    resultDialog.setMessageText(stateMsg);
                }
                resultDialog.setRightButtonText(R.string.retry);
            }

            // 关闭对话框
            resultDialog.setLeftButtonListener(new DialogCloseClickListener(this, resultDialog));
            // 对话框上的重试和确定按钮
            resultDialog.setRightButtonListener(new ImportCompleteDialogListener(this,
                                                                                 resultDialog,
                                                                                 hasErrors));
            // hasErrors is passed as the retry flag, so on failure the right button restarts the
            // import, and on success it posts event 34.
            resultDialog.show();
        }
    }
}
