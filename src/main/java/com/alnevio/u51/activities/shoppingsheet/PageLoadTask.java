/*
 * Loads one page of shopping sheet records for a single tab off the main thread, then updates that
 * tab's state on the fragment. The background step refreshes the tab's cached total when needed
 * and queries the page. The result step writes back the done flag, the next page number and the
 * records, toggles the loading and empty views, and clears the tab's loading flag. All shared
 * state lives in the fragment's per-tab lists indexed by tabIndex, and each access is guarded by
 * isValidIndex.
 */
package com.alnevio.u51.activities.shoppingsheet;

import android.content.Context;
import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.db.dao.ShoppingSheetDao;

import java.util.List;

/**
 * 分页加载后台搜索Task 消费账单.
 */
final class PageLoadTask
        extends BackgroundTask
{
    private Context context;

    private int pageNo;

    private int pageSize;

    /**
     * Count of matching records for the tab; stays 0 when tabIndex is out of range for pageCounts.
     */
    int total;

    int tabIndex;

    final EventShoppingSheetFragment fragment;

    public PageLoadTask( EventShoppingSheetFragment fragment, Context context, int tabIndex, int pageNo,
            int pageSize )
    {
        this.fragment = fragment;
        this.context = context;
        this.tabIndex = tabIndex;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    @Override
    protected final Object doInBackground( Object[] params )
    {
        // A null result leaves the tab's adapter untouched in onPostExecute.
        if ( context == null )
        {
            return null;
        }

        // The first argument must be the user id, passed as a String array; any other array
        // type fails this cast.
        String[] param = (String[]) params;
        // The first element is passed to both DAO calls as the event date.
        String eventDate = param[0];

        if ( EventShoppingSheetFragment.isValidIndex( tabIndex, fragment.pageCounts ) )
        {
            // 查询列表总数, 若重置列表，则强制刷新总数
            if ( pageNo == 1 || (Integer) fragment.pageCounts.get( tabIndex ) == 0 )
            {
                total = ShoppingSheetDao.countByTagAndUser( context, fragment.tagId, tabIndex, eventDate );
                fragment.pageCounts.set( tabIndex, total );
            }

            // Read back from the cache, so later pages reuse the total counted on the first page.
            total = (Integer) fragment.pageCounts.get( tabIndex );
        }

        // The page is queried even when tabIndex is invalid for pageCounts; in that case the total
        // stays 0.
        List eventShoppingSheetInfos =
                ShoppingSheetDao.listByTagPaged( context, fragment.tagId, tabIndex, eventDate, pageNo, pageSize );

        return eventShoppingSheetInfos;
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        // Only the first load shows the full loading layout; later pages do not.
        if ( fragment.isLoading )
        {
            fragment.loadingLayout.setVisibility( View.VISIBLE );
            fragment.loadingLayout.startLoading();
        }
    }

    @Override
    protected final void onPostExecute( Object result )
    {
        List shoppingSheetInfos = (List) result;
        super.onPostExecute( shoppingSheetInfos );

        if ( fragment.getActivity() == null )
        {
            return;
        }

        String info = "pageNO = " + pageNo + ", pageSize = " + fragment.pageSize + ", total = " + total;

        // 首次加载结束，隐藏加载框
        if ( fragment.isLoading )
        {
            fragment.loadingLayout.setVisibility( View.GONE );
        }

        // Uses the fragment's pageSize, not this task's. With total 55 and pageSize 20, page 2
        // gives 40 < 55, so the tab is not done, while page 3 gives 60 >= 55, so it is done. A
        // total of 0 marks the first page as done.
        if ( pageNo * fragment.pageSize >= total )
        {
            if ( EventShoppingSheetFragment.isValidIndex( tabIndex, fragment.pageDoneFlags )
                    && EventShoppingSheetFragment.isValidIndex( tabIndex, fragment.footerViews ) )
            {
                fragment.pageDoneFlags.set( tabIndex, true );

                fragment.footerViews.get( tabIndex ).findViewById( R.id.RelativeLayout_Loading_More ).setVisibility(
                        View.GONE );
            }
        }
        else
        {
            if ( EventShoppingSheetFragment.isValidIndex( tabIndex, fragment.pageDoneFlags )
                    && EventShoppingSheetFragment.isValidIndex( tabIndex, fragment.footerViews ) )
            {
                fragment.pageDoneFlags.set( tabIndex, false );

                // Both branches hide the loading-more footer; they differ only in the done flag
                // they store.
                fragment.footerViews.get( tabIndex ).findViewById( R.id.RelativeLayout_Loading_More ).setVisibility(
                        View.GONE );
            }
        }

        if ( EventShoppingSheetFragment.isValidIndex( tabIndex, fragment.pageNumbers ) )
        {
            // Stores the next page to request, for example 3 after page 2 loads; this also
            // advances the task's own pageNo.
            fragment.pageNumbers.set( tabIndex, ++pageNo );
        }

        if ( EventShoppingSheetFragment.isValidIndex( tabIndex, fragment.pageAdapters ) )
        {
            if ( shoppingSheetInfos != null )
            {
                fragment.pageAdapters.get( tabIndex ).setTransactions( shoppingSheetInfos );
                fragment.pageAdapters.get( tabIndex ).notifyDataSetChanged();
            }
        }

        // 首次加载，显示无消费账单界面
        if ( fragment.isLoading )
        {
            // On a first load with no rows the empty-bill layout shows; the loading layout was
            // already hidden above.
            if ( EventShoppingSheetFragment.isValidIndex( tabIndex, fragment.pageAdapters )
                    && fragment.pageAdapters.get( tabIndex ).getCount() == 0 )
            {
                fragment.nonEventLayout.setVisibility( View.VISIBLE );
            }
            else
            {
                fragment.nonEventLayout.setVisibility( View.GONE );
                fragment.loadingLayout.setVisibility( View.GONE );
            }
        }
        else
        {
            fragment.nonEventLayout.setVisibility( View.GONE );
            fragment.loadingLayout.setVisibility( View.GONE );
        }

        if ( EventShoppingSheetFragment.isValidIndex( tabIndex, fragment.pageLoadingFlags ) )
        {
            // Cleared last, after this tab's views and data have been updated.
            fragment.pageLoadingFlags.set( tabIndex, false );
        }
    }

}
