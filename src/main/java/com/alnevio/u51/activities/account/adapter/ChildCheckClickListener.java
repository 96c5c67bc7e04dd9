/*
 * Toggles the expanded flag of one child row in AccountDetailAdapter and refreshes the list. The
 * row is found from the group and child positions stored as tags on the clicked view, and clicks
 * without both tags are ignored.
 */
package com.alnevio.u51.activities.account.adapter;

import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.data.model.bill2.ShoppingSheetInfo;

/**
 * 切换子项状态
 */
final class ChildCheckClickListener implements View.OnClickListener {

    final AccountDetailAdapter mHost;

    ChildCheckClickListener(AccountDetailAdapter adapter) {
        mHost = adapter;
    }

    @Override
    public final void onClick(View view) {
        Integer groupposi = (Integer) view.getTag(R.integer.tag_group_position);
        Integer childposi = (Integer) view.getTag(R.integer.tag_child_position);
        if (groupposi != null && childposi != null) {
            ShoppingSheetInfo info = (ShoppingSheetInfo) mHost.getChild(groupposi, childposi);
            if (info != null) {
                Boolean expandedValue = (Boolean) mHost.expandedStates.get(info.getId());
                // A missing entry counts as collapsed, so the first click on a row sets it to
                // true.
                if (expandedValue != null && expandedValue) {
                    // 当前为true，则设置为false
                    mHost.expandedStates.put(info.getId(), false);
                } else {
                    // 否则设置为true
                    mHost.expandedStates.put(info.getId(), true);
                }
                // The entry for this group is dropped so the cached value is not reused after the
                // toggle.
                mHost.childCountCache.remove(groupposi);
                mHost.notifyDataSetChanged();
            }
        }
    }

}
