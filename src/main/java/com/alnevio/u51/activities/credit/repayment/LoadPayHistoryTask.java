/*
 * Fetches the repayment records for one bill through AlipayBillApi.getTradeList and writes them
 * into RepaymentActivity's package-private history fields. RepaymentActivity.onResume starts it,
 * so the list reloads on every resume. onPostExecute sets activity.payList and shows or hides the
 * list and its title. On the first non-null result it creates the shared PayHistoryAdapter; on
 * later ones it hands the new records to the existing adapter.
 */
package com.alnevio.u51.activities.credit.repayment;

import com.alnevio.u51.core.BackgroundTask;

import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.alipay.AlipayBillApi;
import com.alnevio.u51.data.model.alipay.BillQueryResult;

import java.util.ArrayList;

final class LoadPayHistoryTask extends BackgroundTask
{
    final RepaymentActivity activity;
    private BillQueryResult historyResult;
    
    LoadPayHistoryTask(RepaymentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] objects)
    {
        String[] param = (String[]) objects;
        
        // Arguments arrive as token, user id and bill create time, the order in which onResume
        // builds them.
        historyResult = AlipayBillApi.getTradeList(param[0], param[1], param[2]);
        
        return historyResult;
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        BillQueryResult resultObject = (BillQueryResult) result;
        
        super.onPostExecute(result);
        
        // A null result hides the list but leaves payList and the adapter as they were.
        if (resultObject == null) {
            activity.historyList.setVisibility(View.GONE);
        } else {
            activity.payList = (ArrayList) historyResult.getRecords();
            // An empty or null record list still reaches the adapter below, where getCount reports
            // 0; the title keeps whatever visibility it had.
            if (activity.payList == null || activity.payList.size() == 0) {
                activity.historyList.setVisibility(View.GONE);
            } else {
                // 填充表格
                activity.payListTitle.setText(R.string.credit_bill_payment_history);
                activity.payListTitle.setVisibility(View.VISIBLE);
                activity.historyList.setVisibility(View.VISIBLE);
            }
            
            // 刷新adapter数据
            if (activity.historyAdapter == null) {
                activity.historyAdapter = new PayHistoryAdapter(activity, activity.getApplicationContext(),
                        activity.payList);
                activity.historyList.setAdapter(activity.historyAdapter);
            } else {
                activity.historyAdapter.updateItems(activity.payList);
                activity.historyAdapter.notifyDataSetChanged();
            }
            
        }
    }
}
