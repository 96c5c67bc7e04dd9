/*
 * Flips one bill entry's status between 0 and nonzero. The new status goes to the server in the
 * background, and on success it is written to the entry and to the local database. A progress
 * dialog shows from construction until the result arrives, if the fragment was attached.
 * Afterwards it redraws the detail list, or, when the entry is the fragment's own bill, posts
 * event 9 so listeners such as BillEventListener reload. With isAdd set and a user signed in, a
 * successful save also schedules an alarm for the fragment's bill.
 */
package com.alnevio.u51.activities.handinput;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.alnevio.u51.R;
import com.alnevio.u51.alarm.AlarmScheduler;
import com.alnevio.u51.alert.ManualAlertApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.core.EventDispatcher;
import com.alnevio.u51.data.db.dao.BillAlertDao;
import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.bill.ProductDetail;
import com.alnevio.u51.util.UiUtils;

final class BillSaveTask extends BackgroundTask {
    final HandInputBillDetailFragment fragment;
    ProductDetail bill;
    boolean isAdd;
    Dialog progressDialog;

    public BillSaveTask(HandInputBillDetailFragment fragment, ProductDetail bill, boolean isAdd) {
        this.fragment = fragment;
        this.bill = bill;
        this.isAdd = isAdd;

        if (fragment.getActivity() != null) {
            progressDialog = UiUtils.showProgress(fragment.getActivity(), 0, R.string.submiting_data);
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // params must hold the user id, then the token, as every caller passes them.
        String userId = (String) params[0];
        String token = (String) params[1];

        // Status 0 becomes 1 and any other value becomes 0, so 2 becomes 0.
        int endStue = bill.getStatus() != 0 ? 0 : 1;
        return ManualAlertApi.modifyAlertStatus(userId, token, bill.getProductId(), endStue);
    }

    @Override
    protected final void onPostExecute(Object result) {
        ApiResponse apiResponse = (ApiResponse) result;
        super.onPostExecute(apiResponse);

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (fragment.getActivity() != null) {
            // A null response is shown as a network error and leaves the entry and database
            // unchanged.
            if (apiResponse == null) {
                UiUtils.showToast(fragment.getActivity(), true, R.string.network_error);
            } else if (apiResponse.getCode() == 0) {
                UserInfo user = HandInputBillDetailFragment.getCurrentUser();
                if (isAdd && user != null) {
                    Context applicationContext = fragment.getActivity().getApplicationContext();
                    user.getUserId();
                    AlarmScheduler.schedule(applicationContext, fragment.bill);
                }
                // The entry's status is still the old one here, so this yields the same value sent
                // in doInBackground.
                int newStatus = bill.getStatus() == 0 ? 1 : 0;
                bill.setStatus(newStatus);
                BillAlertDao.updateAlertStatus(fragment.getActivity(), bill.getProductId(), newStatus);
            } else {
                UiUtils.showToast(fragment.getActivity(), true, "" + apiResponse.getMessage());
            }
            // 通知手动输入界面刷新列表
            if (fragment.bill == null || fragment.bill.getProduct() == null || fragment.bill.getProduct().getProductId() != bill.getProductId()) {
                if (fragment.adapter != null) {
                    fragment.adapter.notifyDataSetChanged();
                }
            } else {
                EventDispatcher eventDispatcher = AppDataHolder.getInstance().getEventDispatcher();
                Bundle args = new Bundle();
                args.putInt("type", 1);
                args.putLong("bill_id", fragment.bill.getItemId());
                eventDispatcher.postEvent(9, args, null);
            }
        }
    }
}
