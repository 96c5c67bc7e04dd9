/*
 * Applies a changed ShoppingSheetInfo from a bundle event to CategoryFlowFragment's category
 * adapter. Event 15 only refreshes the row on screen. Event 18 either removes the row, or saves
 * the sheet to the database first and then refreshes it, depending on a flag in the bundle.
 */
package com.alnevio.u51.activities.bill;

import android.os.Bundle;

import com.alnevio.u51.core.BundleListener;
import com.alnevio.u51.data.db.dao.ShoppingSheetDao;
import com.alnevio.u51.data.model.bill2.ShoppingSheetInfo;

/**
 * 消息的监听
 *
 */
final class BillEventListener implements BundleListener {

    final CategoryFlowFragment fragment;

    BillEventListener(CategoryFlowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEvent(int id, Bundle bundle, Object arg) {
        // Ids other than 15 and 18 are ignored. Both handled cases also do nothing when the bundle
        // is null, arg is not a ShoppingSheetInfo, or the adapter does not exist yet.
        switch (id) {
            case 15:
                if (bundle != null && arg != null && arg instanceof ShoppingSheetInfo) {
                    ShoppingSheetInfo info = (ShoppingSheetInfo) arg;
                    if (info != null && this.fragment.categoryAdapter != null) {
                        this.fragment.categoryAdapter.updateTransaction(info);
                    }
                }
                break;
            case 18:
                if (bundle != null && arg != null && arg instanceof ShoppingSheetInfo) {
                    ShoppingSheetInfo info = (ShoppingSheetInfo) arg;
                    if (this.fragment.categoryAdapter != null) {
                        // getBoolean returns false for a missing key, so an event without the flag
                        // takes the update path.
                        boolean isDelete = bundle.getBoolean("isDelete");
                        if (isDelete) {
                            this.fragment.categoryAdapter.removeTransaction(info);
                        } else {
                            // 更新数据库
                            ShoppingSheetDao.updateSheet(this.fragment.getActivity(), info);
                            // 更新屏幕
                            this.fragment.categoryAdapter.updateTransaction(info);
                        }
                    }

                }
                break;
            default:
                break;

        }
    }
}
