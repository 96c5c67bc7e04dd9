/*
 * Background task that sends one hand-entered bill to ManualAlertApi.addManualAlert and reports
 * the outcome on the fragment. The bill fields come through the constructor, and the first two API
 * arguments come from the params given to execute. A progress dialog shows while it runs. A
 * response code of 0 posts event 9 with type 2 and opens the add-success dialog; a null response
 * shows a network error, and any other code shows the server's message.
 */
package com.alnevio.u51.activities.handinput;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alnevio.u51.R;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.core.EventDispatcher;
import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.alert.ManualAlertApi;
import com.alnevio.u51.util.UiUtils;

final class SubmitBillTask extends BackgroundTask {
    final HandInputBillFragment fragment;

    String name; // 账单名称

    int type; // 账单类型

    double amount; // 账单金额

    int cycle; // 账单周期

    int day; // 日期

    String remark; // 备注

    int status2; // 状态

    String note; // 手动添加信用卡的备注
    
    Dialog progressDialog;

    public SubmitBillTask(HandInputBillFragment fragment, String name, int type, int cycle, int day,
                          double amount, String remark, int status, String note) {
        this.fragment = fragment;
        this.name = name;
        this.type = type;
        this.cycle = cycle;
        this.day = day;
        this.amount = amount;
        this.remark = remark;
        status2 = status;
        this.note = note;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The cast needs params to be a String[] at runtime, with at least two entries.
        String[] args = (String[]) params;
        return ManualAlertApi.addManualAlert(args[0], args[1], name, type, cycle, amount, day, remark,
                                            status2, note);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (fragment.getActivity() != null) {
            // No dialog is shown if the fragment is detached, and onPostExecute dismisses only
            // when one exists.
            progressDialog = UiUtils.showProgress(fragment.getActivity(), 0, R.string.submiting_data);
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        ApiResponse info = (ApiResponse) result;
        // A null result is treated as a network error below. The outcome is reported only while
        // the fragment still has an activity.
        super.onPostExecute(result);
        if(progressDialog!=null)
            progressDialog.dismiss();
        final FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            if(info == null) {
                UiUtils.showToast(activity, true, R.string.network_error);
            }else if (0 == info.getCode()) {

                EventDispatcher eventDispatcher = AppDataHolder.getInstance().getEventDispatcher();
                Bundle data = new Bundle();
                data.putInt("type", 2);
                // Event 9 goes out through the app-wide dispatcher. HandInputBillDetailCallback
                // acts only on types 0 and 1, so it ignores this type 2.
                eventDispatcher.postEvent(9, data, null);
                fragment.showAddSuccessDialog(name);
            } else {
                UiUtils.showToast(activity, true, info.getMessage() + "");
            }
        }
    }
}
