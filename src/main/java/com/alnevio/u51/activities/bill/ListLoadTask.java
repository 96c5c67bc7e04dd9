/*
 * Loads one page of the category's transactions for the month in billDate from ShoppingSheetDao
 * and hands it to CategoryFlowFragment.showList. doInBackground counts matching rows and then
 * fetches the page. onPostExecute advances the fragment's pageIndex, sets hasMore, and switches
 * between the list and an empty state. ChartNodeClickListener starts these tasks after setting
 * billDate and pageIndex.
 */
package com.alnevio.u51.activities.bill;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.db.dao.ShoppingSheetDao;
import com.alnevio.u51.data.model.bill2.ShoppingSheetInfo;
import com.alnevio.u51.util.DateUtils;

import java.util.List;

/**
 * 列表获取任务
 *
 */
final class ListLoadTask extends BackgroundTask {

    final CategoryFlowFragment fragment;
    private int page;
    private int pageSize;
    /**
     * Per-task row count read by onPostExecute; it starts at 0 in every new task.
     */
    int totalCount;
    private Context context;

    public ListLoadTask(CategoryFlowFragment fragment, Context context, int page, int pageSize) {
        this.fragment = fragment;
        this.context = context;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    protected Object doInBackground(Object... args) {
        String[] datas = (String[]) args;
        String userId = datas[0];
        // billDate must be set on the fragment before execute, because both month bounds come from
        // it.
        String startDate = DateUtils.getMonthStartDateTime(this.fragment.billDate);
        String endDate = DateUtils.getMonthEndDateTime(this.fragment.billDate);
        // 获取数据
        List<ShoppingSheetInfo> items = null;
        // Without a context nothing is queried, and onPostExecute receives null.
        if (this.context != null) {

            // totalCount is 0 in a new task, so the count query runs. Its result is stored in the
            // fragment's maxPage and read back below.
            if (this.page == 1 || this.totalCount == 0) {
                // 初始化条数
                totalCount = ShoppingSheetDao.countByCategoryTree(this.context, userId,
                        this.fragment.cateId, startDate, endDate);
                this.fragment.maxPage = totalCount;
            }
            // 条数
            totalCount = this.fragment.maxPage;
            // 获取数据: this task counts pages from 0, as the chart starts them; the query counts from 1.
            items = ShoppingSheetDao.listByCategoryTreePaged(this.context, userId,
                    this.fragment.cateId, this.page + 1, this.pageSize, startDate, endDate);
        }
        return items;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The loading state appears only on the first load after a reset, not for later pages.
        if (this.fragment.firstLoad) {
            this.fragment.loadingLayout.setVisibility(View.VISIBLE);
            this.fragment.loadingLayout.showLoading();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        List<ShoppingSheetInfo> items = (List<ShoppingSheetInfo>) result;
        super.onPostExecute(items);

        Activity activity = this.fragment.getActivity();
        if (activity != null) {
            if (this.fragment.firstLoad) {
                this.fragment.loadingLayout.setVisibility(View.GONE);
            }

            // 递增
            this.fragment.pageIndex = ++this.page;
            // 是否有更多
            if (this.fragment.pageIndex * this.fragment.pageSize >= totalCount) {
                // pageIndex is page plus one. Example with pageSize 20 and 45 rows: after page 0,
                // 20 < 45 takes the else branch with hasMore false; after page 2, 60 >= 45 sets it
                // true. The footer spinner is hidden in both branches.
                this.fragment.hasMore = true;
                if (this.fragment.footerView != null) {
                    this.fragment.footerView.findViewById(
                            R.id.RelativeLayout_Loading_More).setVisibility(
                            View.GONE);
                }
            } else {
                if (this.fragment.footerView != null) {
                    this.fragment.footerView.findViewById(
                            R.id.RelativeLayout_Loading_More).setVisibility(
                            View.GONE);
                }
                this.fragment.hasMore = false;
            }
            // 插入数据
            CategoryFlowFragment.showList(this.fragment, items);

            // The check uses the adapter after showList rather than this page's items, so the
            // empty state shows only when the adapter has no rows or was never created.
            if (this.fragment.categoryAdapter == null
                    || (this.fragment.categoryAdapter != null && this.fragment.categoryAdapter
                    .getCount() == 0)) {
                this.fragment.loadingLayout.showEmpty();
                // 显示空白
                this.fragment.loadingLayout
                        .setEmptyText(R.string.load_data_empty);
                // 显示空白
                this.fragment.loadingLayout.setVisibility(View.VISIBLE);
            } else {
                this.fragment.loadingLayout
                        .setVisibility(View.GONE);
            }

            // 不再加载
            this.fragment.isLoading = false;
        }
    }

}
