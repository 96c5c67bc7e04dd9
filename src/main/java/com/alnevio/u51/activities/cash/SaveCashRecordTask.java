/*
 * Sends an edited cash record to the server off the main thread, then mirrors the result locally.
 * All request values come through the constructor. On code 0, doInBackground writes tagIds as the
 * attribute of the fragment's shopping sheet row in the local database. onPostExecute dismisses
 * the spinner, ticks or clears the fragment's checkbox depending on whether tagIds contains "A",
 * sets isEditBaoxiao and copies tagIds onto the in-memory bill.
 */
package com.alnevio.u51.activities.cash;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.alnevio.u51.R;
import com.alnevio.u51.api.ShoppingSheetApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.db.dao.ShoppingSheetDao;
import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.util.UiUtils;

final class SaveCashRecordTask extends BackgroundTask {
    Dialog progressDialog;
    final EditCashSheetFragment fragment;
    Context context;
    String cashId;
    String cashDate;
    int amount;
    long timestamp;
    int accountId;
    String remark;
    int type;
    String categoryId;
    String tags;
    String tagIds;


    /**
     * Each argument goes to the field in the assignment below, not to the field of the same name;
     * for example, direction ends up in accountId and categoryId in type.
     */
    public SaveCashRecordTask(EditCashSheetFragment fragment, Context context,
            String outId, String tradeId, int amount, long useDate,
            int direction, String summary, int categoryId, String categoryParentId, String tags, String tagIds) {
        this.fragment = fragment;
        this.context = context;
        this.cashId = outId;
        this.cashDate = tradeId;
        this.amount = amount;
        this.timestamp = useDate;
        this.accountId = direction;
        this.remark = summary;
        this.type = categoryId;
        this.categoryId = categoryParentId;
        this.tags = tags;
        this.tagIds = tagIds;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        ApiResponse response = ShoppingSheetApi.setShoppingSheet(cashId, cashDate, amount, timestamp, accountId, remark, type, categoryId, tags, tagIds);
        // The local write runs on the background thread and only after the server accepted the
        // change, so a failed request leaves the database untouched.
        if (response != null && response.getCode() == 0 && context != null) {
            // 更新成功后,更新本地
            ShoppingSheetDao.updateAttr(context, tagIds, fragment.shoppingSheetId);
        }
        return response;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (fragment.getActivity() != null) {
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
        // When the fragment is detached, the spinner is already dismissed and nothing else is
        // updated.
        if (fragment.getActivity() == null) {
            return;
        }

        if (response == null) {
            UiUtils.showToast(fragment.getActivity(), true, R.string.network_error);
        } else {
            if (response.getCode() == 0) {
                // A null tagIds counts as not containing "A" and clears the checkbox.
                if(tagIds!=null&&tagIds.contains("A")){
                    EditCashSheetFragment.updateCheckBox(fragment, true);
                }else{
                    EditCashSheetFragment.updateCheckBox(fragment, false);
                }
                fragment.isEditBaoxiao = true;
                if (fragment.bill != null) {
                    fragment.bill.setAttr(tagIds);
                }
            } else {
                UiUtils.showToast(fragment.getActivity(), true, response.getMessage());
            }
        }
    }
}
