/*
 * Handles a tap on a node of the category trend chart. The node's sortKey becomes the fragment's
 * billDate, and the transaction list is reset and reloaded from page 0 through a new ListLoadTask.
 */
package com.alnevio.u51.activities.bill;

import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.widget.EntrySelectListener;
import com.alnevio.u51.widget.LabelItem;

/**
 * 折线图节点的点击事件
 *
 */
final class ChartNodeClickListener implements EntrySelectListener {

    final CategoryFlowFragment fragment;

    ChartNodeClickListener(CategoryFlowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEntrySelected(int position, LabelItem item) {
        "on node click : ".concat(String.valueOf(position));

        if (position >= 0) {
            // 获取用户信息
            UserInfo userInfo = CategoryFlowFragment.getCurrentUser();
            // Assigned before the null check, so a node without a sortKey leaves billDate null and
            // skips the reload. It must be set before the task runs, because ListLoadTask derives
            // its month range from billDate in doInBackground.
            this.fragment.billDate = item.sortKey;
            if (userInfo != null && this.fragment.billDate != null) {
                // 重置列表
                CategoryFlowFragment.markFirstLoad(this.fragment);
                // 重新获取数据
                this.fragment.isLoading = true;
                this.fragment.pageIndex = 0;
                if (this.fragment.adapterHolder == null) {
                    this.fragment.adapterHolder = new ListLoadTask(fragment, this.fragment
                            .getActivity().getApplicationContext(), this.fragment.pageIndex,
                            this.fragment.pageSize);
                    this.fragment.adapterHolder.execute(new String[]{userInfo.getUserId(), userInfo.getToken()});
                } else {
                    // The previous task is cancelled before a new one takes its place in
                    // adapterHolder; otherwise both branches start the same load.
                    this.fragment.adapterHolder.cancel();
                    this.fragment.adapterHolder = new ListLoadTask(fragment, this.fragment
                            .getActivity().getApplicationContext(), this.fragment.pageIndex,
                            this.fragment.pageSize);
                    this.fragment.adapterHolder.execute(new String[]{userInfo.getUserId(), userInfo.getToken()});
                }
            }
        }

    }
}
