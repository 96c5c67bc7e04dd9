/*
 * Loads one page of shopping-sheet rows for one tab of HistoryWaterFlowFragment off the main
 * thread, filtered by user id and the fragment's start and end dates. The background step caches
 * the tab's row count in tabOffsets. The main-thread step uses that count to decide whether more
 * pages remain, hands the rows to the tab's adapter and stores the tab's next page number in
 * tabTypes. The fragment's per-tab lists are all indexed by the same tab position.
 */
package com.alnevio.u51.activities.bill;

import android.content.Context;
import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.db.dao.ShoppingSheetDao;

import java.util.List;

final class BillPageLoadTask extends BackgroundTask
{
    int total;
    int page;
    final HistoryWaterFlowFragment fragment;
    private Context context;
    private int pageNo;
    private int pageSize;
    
    public BillPageLoadTask(HistoryWaterFlowFragment fragment, Context context, int page, int pageNo, int pageSize)
    {
        this.fragment = fragment;
        this.context = context;
        this.page = page;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        if (context == null) {
            return null;
        }
        // The only argument read is the user id, which the caller passes as a String array.
        String s = ((String[]) aobj)[0];
        Context context = this.context;
        int page = this.page;
        int pageNo = this.pageNo;
        int pageSize = this.pageSize;
        
        // The count query runs for the first page or while the cached count is still 0; later
        // pages reuse the cached value.
        if (pageNo == 1 || fragment.tabOffsets.get(page) == 0)
        {
            total = ShoppingSheetDao.countByUserAndTimeRange(context, page, s, fragment.startDate, fragment.endDate);
            fragment.tabOffsets.set(page, total);
        }
        total = fragment.tabOffsets.get(page);
        return ShoppingSheetDao.listByUserPaged(context, page, s, pageNo, pageSize, fragment.startDate, fragment.endDate);
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        if (fragment.hasAccount)
        {
            fragment.loadingLayout.setVisibility(View.VISIBLE);
            fragment.loadingLayout.startLoading();
        }
    }

    // 填充数据
    @Override
    protected final void onPostExecute(Object obj)
    {
    	List list = (List) obj;
        super.onPostExecute(list);
        if (fragment.getActivity() != null) 
        {
            String pageInfo = new StringBuilder().append("pageNO = ").append(pageNo).append(", pageSize = ").append(fragment.pageSize).append(", total = ").append(total).toString();
            if (fragment.hasAccount)
            {
                fragment.loadingLayout.setVisibility(View.GONE);
            }
            // Last-page test. With pageSize 20 and total 45, page 3 gives 60 >= 45, so the tab is
            // marked as fully loaded; page 2 gives 40, so more rows remain.
            if (pageNo * fragment.pageSize >= total)
            {
                fragment.tabVisible.set(page, true);
                View view = fragment.footerViews.get(page);
                View loadingView = view.findViewById(R.id.RelativeLayout_Loading_More);
                loadingView.setVisibility(View.GONE);
            }
            else
            {
            	 View loadingView = fragment.footerViews.get(page).findViewById(R.id.RelativeLayout_Loading_More);
                 loadingView.setVisibility(View.GONE);
                 fragment.tabVisible.set(page, false);
            }
            // Stores the next page number for this tab, which the next load passes back in as
            // pageNo.
            fragment.tabTypes.set(page, ++pageNo);
            fragment.adapters.get(page).setTransactions(list);
            fragment.adapters.get(page).notifyDataSetChanged();
            if (!fragment.hasAccount || fragment.adapters.get(page).getCount() != 0)
            {
                fragment.loadingLayout.setVisibility(View.GONE);
            }
            fragment.tabSelected.set(page, false);
        }
    }
}
