/*
 * Sums the incoming and outgoing amounts for one account on a background thread, then writes them
 * into the fragment's cash profile view. Two sums are run by direction code, and the results are
 * kept in fields until onPostExecute reads them.
 */
package com.alnevio.u51.activities.account;

import android.content.Context;

import com.alnevio.u51.core.BackgroundTask;

final class FlowTotalsTask extends BackgroundTask
{

    public FlowTotalsTask(AccountFlowFragment fragment, Context context, String accountId)
    {
        super();
        this.fragment = fragment;
        this.context = context;
        this.accountId = accountId;
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        // Without a context both totals stay 0.0, and zeros are still displayed.
        if(context != null)
        {
            totalIn = com.alnevio.u51.data.db.dao.ShoppingSheetDao.sumAmountByIoType(context, accountId, com.alnevio.u51.data.BillDirection.IN.getCode());
            totalOut = com.alnevio.u51.data.db.dao.ShoppingSheetDao.sumAmountByIoType(context, accountId, com.alnevio.u51.data.BillDirection.OUT.getCode());
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        super.onPostExecute((String)result);
        android.view.View cashprofileview = fragment.cashProfileView;
        double outTotal = totalOut;
        double inTotal = totalIn;
        // The out total is passed before the in total, matching the order FlowPageTask uses.
        AccountFlowFragment.bindAmounts(cashprofileview, outTotal, inTotal);
    }

    final AccountFlowFragment fragment;
    private Context context;
    private String accountId;
    private double totalIn;
    private double totalOut;
}
