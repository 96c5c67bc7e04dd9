/*
 * Reads the unpaid bills matching name from BillAlertDao off the main thread and hands the list to
 * the manager fragment's showBillList.
 */
package com.alnevio.u51.activities.handinput;

import android.content.Context;

import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.db.dao.BillAlertDao;
import com.alnevio.u51.data.model.bill.ProductItem;

import java.util.List;

/**
 * 取得本地手动输入账单并刷新列表
 */
final class LoadBillListTask extends BackgroundTask {
    private Context context;
    private String name;

    final HandInputBillMgrFragment fragment;
    
    public LoadBillListTask(HandInputBillMgrFragment fragment, Context context, String name) {
        this.fragment = fragment;
        this.context = context;
        this.name = name;
    }
  
    @Override
    protected final Object doInBackground(Object... params) {
        List result = null;
        // With no context the result is null, and that null is still passed on to showBillList.
        if (context == null) {
            return null;
        } else {
            result = BillAlertDao.findUnpaidAlerts(context, name);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void onPostExecute(Object result) {
        List<ProductItem> bills = (List<ProductItem>) result;
        super.onPostExecute(bills);

        // 显示结果
        if (fragment.getActivity() != null) {
            // The list is shown only while the fragment is attached to an activity. A load that
            // finishes after detaching is dropped.
            fragment.showBillList(bills);
        }
    }

}
