/*
 * Saves the selected tags of a cash sheet on the server and hands them back to the screen that
 * opened the tag editor. onPreExecute captures the application context and shows a spinner.
 * doInBackground calls CashApi.modifyCash and, on code 0, writes the tags to the local sheet row.
 * onPostExecute reports errors as toasts, or on success delivers the tags to the target fragment
 * and closes the editor.
 */
package com.alnevio.u51.activities.cash;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alnevio.u51.R;
import com.alnevio.u51.cash.CashApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.db.dao.ShoppingSheetDao;
import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.util.UiUtils;

final class SaveTagsTask extends BackgroundTask {
    Dialog progressDialog;
    final EditCashTagFragment fragment;
    /**
     * Filled in onPreExecute from the fragment's activity; if the fragment was detached at start
     * it stays null, and the local update is skipped.
     */
    Context context;
    String cashId;
    String cashDate;
    private String accountId;
    private String amount;
    private String remark;
    private String type;
    private String categoryId;
    private String timestamp;
    private String accountName;
    private String categoryName;
    private String tags;
    private String tagIds;
    

    /**
     * Arguments go to the fields assigned below; for example, accountMills becomes timestamp and
     * name becomes accountName.
     */
    public SaveTagsTask(EditCashTagFragment fragment, String cashId2, String cashDate2, String accountId,
            String amount, String remark, String type,
            String categoryId, String accountMills, String name, String categoryName,
            String tags,String tagIds) {
        this.fragment = fragment;
        this.cashId = cashId2;
        this.cashDate = cashDate2;
        this.accountId = accountId;
        this.amount = amount;
        this.remark = remark;
        this.type = type;
        this.categoryId = categoryId;
        this.timestamp = accountMills;
        this.accountName = name;
        this.categoryName = categoryName;
        this.tags = tags;
        this.tagIds = tagIds;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        ApiResponse response = CashApi.modifyCash(cashId, cashDate, accountId, amount, remark, type, categoryId,
                 timestamp, accountName, categoryName, tags,tagIds);
        // 更新成功后
        if (response != null && response.getCode() == 0 && context != null) {
            // Runs only after a successful server reply and with a context, so the local row only
            // takes tags the server accepted.
            ShoppingSheetDao.updateTag(context, tags, fragment.sheetId);
        }
        return response;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (fragment.getActivity() != null) {
            // The application context outlives the activity, which may go away while the request
            // is still running.
            context = fragment.getActivity().getApplicationContext();
            progressDialog = UiUtils.showProgress(fragment.getActivity(),
                    ProgressDialog.STYLE_SPINNER, R.string.submiting_data);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        ApiResponse response = (ApiResponse) result;
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fragment.getActivity() == null) {
            return;
        }

        if (response == null) {
            UiUtils.showToast(fragment.getActivity(), true, R.string.network_error);
        } else {
            if (response.getCode() == 0) {
                // The result is delivered by calling onActivityResult on the target fragment
                // directly, with RESULT_OK and the tags under the "tags" extra. Without a target
                // fragment the editor stays open.
                Fragment fragment_parent = fragment.getTargetFragment();
                if (fragment_parent != null) {
                    int requestCode = fragment.getTargetRequestCode();
                    Intent data = new Intent();
                    data.putExtra("tags", tags);
                    fragment_parent.onActivityResult(requestCode, Activity.RESULT_OK, data);
                    fragment.popFragment();
                }
            } else {
                UiUtils.showToast(fragment.getActivity(), true, response.getMessage());
            }
        }
    }
}
