/*
 * Deletes one bill. doInBackground sends the server request and, on code 0, removes the local row.
 * onPostExecute then, on success, posts event 9 with type 0, cancels the bill's loan reminders,
 * and either pops the editor or shows a success toast. A progress dialog is shown from
 * onPreExecute until onPostExecute.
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
import com.alnevio.u51.data.model.bill.ProductItem;
import com.alnevio.u51.util.UiUtils;

/**
 * 删除账单
 */
final class DeleteBillTask extends BackgroundTask {
    private Context context;
    private ProductItem bill;
    /**
     * Read once in the constructor, which therefore needs a non-null bill. The server request and
     * the posted event both use this id.
     */
    private long billId;
    private Dialog progressDialog;
    
    final HandInputBillFragment fragment;
    
    public DeleteBillTask(HandInputBillFragment fragment, Context context, ProductItem bill) {
        this.fragment = fragment;
        this.context = context;
        this.bill = bill;
        this.billId = bill.getItemId();
    }
    
    @Override
    protected final Object doInBackground(Object... params) {
        // params must be a String array holding the account id followed by the access token.
        String[] args = (String[]) params;
        String accountId = args[0];
        String accessToken = args[1];

        ApiResponse response = ManualAlertApi.deleteManualAlert(accountId, accessToken, billId);
        // 本地删除
        if (response != null && response.getCode() == 0) {
            if (context != null) {
                BillAlertDao.deleteAlert(context, billId);
            }
        }
        return response;
    }
    
    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // With no attached activity no dialog is created. The null check before dismiss covers
        // that case.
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
            // A null response is reported as a network error.
            if (response == null) {
                UiUtils.showToast(fragment.getActivity(), true, R.string.network_error);
            } else {
                // 删除账单成功
                if (response.getCode() == 0) {
                    EventDispatcher dispatcher = AppDataHolder.getInstance().getEventDispatcher();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0); // 0-删除, 1-编辑
                    bundle.putLong("bill_id", billId);
                    // BillResultListener receives this event and removes the bill from the manager
                    // list.
                    dispatcher.postEvent(9, bundle, null);
                    
                    // 取消还款提醒
                    UserInfo user = HandInputBillFragment.getCurrentUser();
                    // Reminders are cancelled only when a current user exists and the bill is set.
                    if (user != null && bill != null) {
                        Context context = fragment.getActivity().getApplicationContext();
                        String userId = user.getUserId();
                        AlarmScheduler.cancelLoanReminders(context, bill);
                    }
                    
                    // 编辑模式删除，退出输入界面
                    if (fragment.editMode == 1) {
                        fragment.popFragment();
                    } else {
                        UiUtils.showToast(fragment.getActivity(), true, R.string.hand_input_bill_delete_succ);
                    }
                }
                // 删除账单失败
                else {
                    // Appending "" always produces a String; a null message shows as "null".
                    UiUtils.showToast(fragment.getActivity(), true, response.getMessage() + "");
                }
            }
        }
    }
}
