/*
 * Keeps the flow adapter in step with sheet events. Both handled event ids require a non-null
 * state bundle and a ShoppingSheetInfo payload.
 */
package com.alnevio.u51.activities.creditdetail;

import android.os.Bundle;

import com.alnevio.u51.core.BundleListener;
import com.alnevio.u51.data.db.dao.ShoppingSheetDao;
import com.alnevio.u51.data.model.bill2.ShoppingSheetInfo;

class CreditDetailFlowUpdateListener implements BundleListener {

    CreditDetailFlowUpdateListener(CreditDetailFlowFragment fragment) {
        this.fragment = fragment;
    }

    private final CreditDetailFlowFragment fragment;

    @Override
    public void onEvent(int eventId, Bundle state, Object data) {
        // Event 15 only refreshes the matching adapter item, without writing to the database.
        if (eventId == 15) {
            if (state != null && data != null && data instanceof ShoppingSheetInfo) {
                ShoppingSheetInfo sheet = (ShoppingSheetInfo) data;
                if (fragment.adapter != null) {
                    fragment.adapter.updateItem(sheet);
                }
            }
        } else if (eventId == 18) {
            if (state != null && data != null && data instanceof ShoppingSheetInfo) {
                ShoppingSheetInfo sheet = (ShoppingSheetInfo) data;
                // For event 18, "isDelete" chooses between removing the row by sheet id and saving
                // the sheet through updateSheet and then refreshing the row. getBoolean yields
                // false for an absent key, so a missing flag means update.
                boolean remove = state.getBoolean("isDelete");
                if (remove) {
                    if (fragment.adapter != null) {
                        fragment.adapter.removeByAccountId(sheet.getId());
                    }
                } else {
                    ShoppingSheetDao.updateSheet(fragment.getActivity(), sheet);
                    if (fragment.adapter != null) {
                        fragment.adapter.updateItem(sheet);
                    }
                }
            }
        }

    }

}
