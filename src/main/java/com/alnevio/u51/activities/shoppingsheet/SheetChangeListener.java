/*
 * Applies transaction changes from the app event dispatcher to the adapter of the page currently
 * shown. For event 15 it updates the matching transaction in that adapter. For event 18 it removes
 * the transaction when the bundle's isDelete is true; otherwise it writes the change through
 * ShoppingSheetDao.updateSheet and then updates the adapter. Other events, a missing bundle or an
 * attachment that is not a ShoppingSheetInfo are ignored. Adapters of pages not on screen are left
 * unchanged.
 */
package com.alnevio.u51.activities.shoppingsheet;

import android.os.Bundle;

import com.alnevio.u51.activities.shoppingsheet.adapter.ShoppingSheetAdapter;
import com.alnevio.u51.core.BundleListener;
import com.alnevio.u51.data.db.dao.ShoppingSheetDao;
import com.alnevio.u51.data.model.bill2.ShoppingSheetInfo;

/**
 * 账单更新
 *
 */
final class SheetChangeListener implements BundleListener {
    /**
     * The fragment whose viewPager and pageAdapters are read on each event.
     */
    final EventShoppingSheetFragment fragment;

    SheetChangeListener(EventShoppingSheetFragment eventshoppingsheetfragment) {
        fragment = eventshoppingsheetfragment;
    }

    @Override
    public final void onEvent(int event, Bundle bundle, Object attachment) {
        // The bundle is only checked for null here; its contents are not read for this event.
        if (event == 15) {
            if (bundle != null) {
                if (attachment != null && attachment instanceof ShoppingSheetInfo) {
                    ShoppingSheetInfo shoppingSheetInfo = (ShoppingSheetInfo) attachment;
                    if (shoppingSheetInfo != null) {
                        // The current pager position must also be a valid adapter index before
                        // get() is called.
                        if (EventShoppingSheetFragment.isValidIndex(fragment.viewPager.getCurrentItem(), fragment.pageAdapters)) {
                            ShoppingSheetAdapter adapter = fragment.pageAdapters
                                    .get(fragment.viewPager.getCurrentItem());
                            if (adapter != null) {
                                adapter.updateTransaction(shoppingSheetInfo);
                            }
                        }
                    }
                }
            }
        } else if (event == 18) {
            if (bundle != null) {
                if (attachment != null && attachment instanceof ShoppingSheetInfo) {
                    ShoppingSheetInfo shoppingSheetInfo = (ShoppingSheetInfo) attachment;
                    if (shoppingSheetInfo != null) {
                        if (EventShoppingSheetFragment.isValidIndex(fragment.viewPager.getCurrentItem(), fragment.pageAdapters)) {
                            ShoppingSheetAdapter adapter = fragment.pageAdapters
                                    .get(fragment.viewPager.getCurrentItem());
                            if (adapter != null) {
                                // Bundle.getBoolean returns false for a missing key, so a bundle
                                // without isDelete is handled as an update.
                                if (bundle.getBoolean("isDelete")) {
                                    // 判断是否是删除账单，是则删除条目，否则更新数据库和条目
                                    adapter.removeTransaction(shoppingSheetInfo);
                                } else {
                                    // The database row is written before the list row, so the
                                    // on-screen data follows what was stored.
                                    ShoppingSheetDao.updateSheet(fragment.getActivity(), shoppingSheetInfo);
                                    adapter.updateTransaction(shoppingSheetInfo);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
