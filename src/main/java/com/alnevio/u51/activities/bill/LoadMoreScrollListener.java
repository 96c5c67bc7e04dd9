/*
 * Starts a BillPageLoadTask for a tab's list on HistoryWaterFlowFragment when that list is
 * scrolled near its end. Per-tab flags in tabVisible and tabSelected decide whether a load may
 * start.
 */
package com.alnevio.u51.activities.bill;

import android.view.View;
import android.widget.AbsListView;

import com.alnevio.u51.R;
import com.alnevio.u51.data.model.account.UserInfo;

/**
 * 加载更多
 *
 */
final class LoadMoreScrollListener implements AbsListView.OnScrollListener {

    final HistoryWaterFlowFragment fragment;

    LoadMoreScrollListener(HistoryWaterFlowFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each list view must carry its tab index as an Integer tag, which selects the flags, footer
     * and tab type used below. A load fires near the end, e.g. first 10 with 8 visible and 19
     * items gives 18 >= 18.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // 当前是第几个
        int index = (Integer) view
                .getTag();

        // 判断是否滚动到最底部
        if (!this.fragment.tabVisible.get(index)
                && !this.fragment.tabSelected.get(index)
                && (firstVisibleItem + visibleItemCount >= totalItemCount - 1)) {
            // 当前信息
            UserInfo userInfo = HistoryWaterFlowFragment.getCurrentUser();

            if (userInfo != null) {
                // The flag is set before the task starts, so further scroll events for this tab
                // skip the load while it stays true.
                this.fragment.tabSelected.set(index, true);
                this.fragment.hasAccount = false;
                // 显示底部
                this.fragment.footerViews.get(index).findViewById(
                        R.id.RelativeLayout_Loading_More).setVisibility(
                        View.VISIBLE);
                // 获取分页信息
                new BillPageLoadTask(this.fragment, this.fragment.getActivity()
                        .getApplicationContext(), index,
                        this.fragment.tabTypes.get(index),
                        this.fragment.pageSize).execute(new String[]{userInfo.getUserId()});
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
