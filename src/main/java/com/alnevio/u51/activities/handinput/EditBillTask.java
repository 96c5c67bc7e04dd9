/*
 * Saves an edited bill. doInBackground sends it through ManualAlertApi.modifyManualAlert and, on
 * code 0, writes it through BillAlertDao. onPostExecute then shows a toast, posts event 9 with
 * type 1 and pops the editor. A progress dialog is shown from onPreExecute until onPostExecute.
 */
package com.alnevio.u51.activities.handinput;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.alnevio.u51.R;
import com.alnevio.u51.alert.ManualAlertApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.core.EventDispatcher;
import com.alnevio.u51.data.db.dao.BillAlertDao;
import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.data.model.bill.ProductItem;
import com.alnevio.u51.util.UiUtils;

/**
 * 账单编辑
 */
final class EditBillTask extends BackgroundTask {
    Context context;
    Dialog progressDialog;
    ProductItem bill;

    final HandInputBillFragment fragment;

    public EditBillTask(HandInputBillFragment fragment, Context context, ProductItem pBill) {
        this.fragment = fragment;
        this.context = context;
        this.bill = pBill;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // params must be a String array holding the account id followed by the access token.
        String[] args = (String[]) params;
        String accountId = args[0];
        String accessToken = args[1];

        ApiResponse response = ManualAlertApi.modifyManualAlert(accountId, accessToken, bill);
        // 本地更新
        if (response != null && response.getCode() == 0) {
            if (context != null) {
                BillAlertDao.updateAlert(context, bill);
            }
        }
        return response;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (fragment.getActivity() != null) {
            progressDialog = UiUtils.showProgress(fragment.getActivity(), 0, R.string.submiting_data);
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        ApiResponse response = (ApiResponse) result;
        super.onPostExecute(response);

        // 关闭提示
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // 显示结果
        if (fragment.getActivity() != null) {
            // A null response shows a network error toast, and the editor stays open.
            if (response == null) {
                UiUtils.showToast(fragment.getActivity(), true, R.string.network_error);
            } else {
                // 编辑账单成功
                if (response.getCode() == 0) {
                    UiUtils.showToast(fragment.getActivity(), true, R.string.edit_bill_success);
                    EventDispatcher dispatcher = AppDataHolder.getInstance().getEventDispatcher();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1); // 0-删除, 1-编辑
                    bundle.putLong("bill_id", bill.getItemId());
                    dispatcher.postEvent(9, bundle, null);
                    // The editor is popped only on success; after a failure it stays open with its
                    // input.
                    fragment.popFragment();
                }
                // 编辑账单失败
                else {
                    // Shows the server's message; a null message displays as "null".
                    UiUtils.showToast(fragment.getActivity(), true, response.getMessage() + "");
                }
            }
        }
    }
}
