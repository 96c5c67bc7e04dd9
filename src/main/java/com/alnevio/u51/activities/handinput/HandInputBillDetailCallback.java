/*
 * Handles app-wide event 9 for a bill detail fragment. A "type" of 0 pops the fragment. A type of
 * 1 reloads the alert by the fragment's billId, attaches the alert's latest shopping sheet as its
 * product, and rebinds the view.
 */
package com.alnevio.u51.activities.handinput;

import android.os.Bundle;

import com.alnevio.u51.core.BundleListener;
import com.alnevio.u51.data.db.dao.BillAlertDao;
import com.alnevio.u51.data.model.bill.ProductDetail;

final class HandInputBillDetailCallback implements BundleListener {

    final HandInputBillDetailFragment fragment;

    HandInputBillDetailCallback(HandInputBillDetailFragment manualbillAddFragment) {
        fragment = manualbillAddFragment;
    }

    @Override
    public final void onEvent(int id, Bundle data, Object source) {
        // Events that arrive after the fragment has lost its activity are ignored, since both DAO
        // lookups use the activity. Other types, such as the 2 that SubmitBillTask posts, match
        // neither branch and do nothing.
        if (id == 9 && fragment.getActivity() != null && data != null) {
           final int type = data.getInt("type");
           if(type==0){
               //删除
               fragment.popFragment();
           }else if(type==1){
               //更新
               fragment.bill = BillAlertDao.findAlert(fragment.getActivity(), fragment.billId);
               
               // When findAlert finds nothing, the fragment's bill is left null and the view keeps
               // what it last showed.
               if(fragment.bill!=null){
                   ProductDetail detail = BillAlertDao.findLatestShoppingSheet(fragment.getActivity(), fragment.bill.getId());
                   fragment.bill.setProduct(detail);
                   fragment.bindBill(fragment.bill);
               }
           }
            
        }
    }
}
