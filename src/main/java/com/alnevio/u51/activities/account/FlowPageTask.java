/*
 * Loads one page of bill rows for the account flow screen and hands it to the fragment's adapter.
 * onPreExecute takes the application context, doInBackground queries ShoppingSheetDao, and
 * onPostExecute updates paging state and the view. Only page 1 computes the total row count and,
 * for cash accounts, the in and out totals; later pages rely on the total already stored in
 * fragment.pageIndex.
 */
package com.alnevio.u51.activities.account;

import android.content.Context;

import android.view.View;
import com.alnevio.u51.R;
import com.alnevio.u51.core.BackgroundTask;

import java.util.List;

final class FlowPageTask extends BackgroundTask
{

    public FlowPageTask(AccountFlowFragment accountflowfragment, String s, long l, int i, int j, int k)
    {
        super();
        fragment = accountflowfragment;
        accountId = s;
        lineId = l;
        outType = i;
        pageNo = j;
        pageSize = k;
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        List list;
        // The context is null when the fragment had no activity at onPreExecute; the task then
        // yields a null list.
        if(context == null)
        {
            list = null;
        } else
        {
            String s = "pageNo = " + pageNo + " lineId = " + lineId;
            // Without a specific line (and not cash), all accounts are listed together
            if(fragment.lineId <= 0L && fragment.outType != com.alnevio.u51.data.AccountType.CASH.getId())
            {
                // The row count is queried only on page 1 and later becomes the paging total.
                if(pageNo == 1)
                    cachedCount = com.alnevio.u51.data.db.dao.ShoppingSheetDao.countUnionAll(context, accountId);
                list = com.alnevio.u51.data.db.dao.ShoppingSheetDao.listUnionPaged(context, accountId, pageNo, pageSize);
            } else
            {
                if(pageNo == 1)
                {
                    cachedCount = com.alnevio.u51.data.db.dao.ShoppingSheetDao.countByLineAndOutType(context, lineId, outType);
                    // The in/out sums are computed only for cash accounts and only on page 1.
                    if(fragment.outType == com.alnevio.u51.data.AccountType.CASH.getId())
                    {
                        cachedIn = com.alnevio.u51.data.db.dao.ShoppingSheetDao.sumAmountByIoType(context, accountId, com.alnevio.u51.data.BillDirection.IN.getCode());
                        cachedOut = com.alnevio.u51.data.db.dao.ShoppingSheetDao.sumAmountByIoType(context, accountId, com.alnevio.u51.data.BillDirection.OUT.getCode());
                    }
                }
                list = com.alnevio.u51.data.db.dao.ShoppingSheetDao.listByLineAndOutType(context, accountId, lineId, outType, pageNo, pageSize);
            }
        }
        return list;
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        if(fragment.getActivity() != null)
            context = fragment.getActivity().getApplicationContext();
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        List list = (List)obj;
        super.onPostExecute(list);
        if(fragment.getActivity() != null)
        {
            // Clears the loading flag so that a later scroll can request the next page.
            fragment.loaded = false;
            if(pageNo == 1)
            {
                // On page 1, the row count from the background step becomes the total used for the
                // end-of-list test below.
                fragment.pageIndex = cachedCount;
                if(fragment.outType == com.alnevio.u51.data.AccountType.CASH.getId())
                {
                    android.view.View cashprofileview = fragment.cashProfileView;
                    double d = cachedOut;
                    double d1 = cachedIn;
                    // The amounts are passed with the out total first, then the in total.
                    AccountFlowFragment.bindAmounts(cashprofileview, d, d1);
                }
            }
            String s = "pageNO = " + pageNo + ", pageSize = " + fragment.pageSize + ", total = " + fragment.pageIndex;
            // For example, with pageNo 3, a pageSize of 20 and 45 rows in total, 60 > 45, so the
            // end is marked and the loading footer is hidden.
            if(pageNo * fragment.pageSize > fragment.pageIndex)
            {
                AccountFlowFragment.markReachedEnd(fragment);
                fragment.footerView.findViewById(R.id.RelativeLayout_Loading_More).setVisibility(View.GONE);
            }
            fragment.adapter.setItems(list);
            if(pageNo == 1)
            {
                // The first group is expanded and the scroll listener attached only after page 1
                // has loaded, so scrolling cannot request more pages before the first one arrives.
                fragment.listView.expandGroup(0);
                fragment.listView.setOnScrollListener(fragment.scrollListener);
            }
        }
    }

    final AccountFlowFragment fragment;
    private Context context;
    private String accountId;
    private long lineId;
    private int outType;
    private int pageNo;
    private int pageSize;
    private double cachedIn;
    private double cachedOut;
    private int cachedCount;
}
