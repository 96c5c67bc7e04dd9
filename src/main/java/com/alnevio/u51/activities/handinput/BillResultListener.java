/*
 * Keeps the bill manager list in step with bill changes posted as event code 9 by DeleteBillTask
 * and EditBillTask. For type 0 it removes the bill with the bundle's id. For type 1 it reloads
 * that bill from BillAlertDao and replaces the list entry.
 */
package com.alnevio.u51.activities.handinput;

import android.os.Bundle;

import com.alnevio.u51.core.BundleListener;
import com.alnevio.u51.data.db.dao.BillAlertDao;
import com.alnevio.u51.data.model.bill.ProductItem;

/**
 * 监听编辑账单/删除账单事件
 */
final class BillResultListener implements BundleListener {
    final HandInputBillMgrFragment fragment;
    
    BillResultListener(HandInputBillMgrFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEvent(int eventCode, Bundle bundle, Object object) {
        // Other event codes, a null bundle and any other type value are ignored.
        if (eventCode == 9) {
            if (bundle == null) {
                return;
            }
            int mode = bundle.getInt("type"); // 0-删除, 1-编辑
            if (mode == 0) {
                // Bundle.getLong returns 0 when bill_id is missing.
                long billId = bundle.getLong("bill_id");
                if (fragment.billAdapter != null) {
                    fragment.billAdapter.removeBillById(billId);
                }
            } else if (mode == 1) {
                long billId = bundle.getLong("bill_id");
                // Reading the bill back from BillAlertDao picks up the local update that
                // EditBillTask made before posting the event.
                ProductItem pBill = BillAlertDao.findAlert(fragment.getActivity(), billId);
                if (fragment.billAdapter != null) {
                    fragment.billAdapter.updateBill(pBill);
                }
            }
        }
    }

}
