/*
 * Loads the detail entries for one bill id from BillAlertDao in the background, then on the main
 * thread drops the first entry, shows the rest through a new BillDetailAdapter, and shows the
 * empty hint when nothing remains.
 */
package com.alnevio.u51.activities.handinput;

import android.content.Context;
import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.data.db.dao.BillAlertDao;
import com.alnevio.u51.data.model.bill.ProductDetail;
import com.alnevio.u51.core.BackgroundTask;

import java.util.List;

final class BillDetailLoadTask extends BackgroundTask {
    final HandInputBillDetailFragment fragment;
    private Context context;
    private long billId;

    public BillDetailLoadTask(HandInputBillDetailFragment fragment, Context context, long billId) {
        this.fragment = fragment;
        this.context = context;
        this.billId = billId;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The DAO's list is returned as is, and a null result is handled in onPostExecute.
        return BillAlertDao.findShoppingSheetsByMid(context, billId);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void onPostExecute(Object result) {
        List<ProductDetail> list = (List<ProductDetail>) result;
        super.onPostExecute(list);

        // All UI work is skipped once the fragment is detached, because getActivity then returns
        // null.
        if (fragment.getActivity() != null) {
            // 去掉第一条数据
            if (list != null && !list.isEmpty()) {
                list.remove(0);
            }
            // Three loaded entries give two rows, and a single entry gives none and shows the
            // hint. This adapter replaces the fragment's own, which BillSaveTask later refreshes.
            fragment.adapter = new BillDetailAdapter(fragment, fragment.getActivity(), list);
            fragment.listView.setAdapter(fragment.adapter);
            // 显示空页面提示
            fragment.rootView.findViewById(R.id.TextView_Hand_Input_Empty_Hint)
                             .setVisibility(list != null && !list.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }
}
