/*
 * Loads the shopping-sheet entries of one bill group in the background and passes them to the
 * fragment's bill adapter. The bill id arrives as the first Long of the execute arguments, and the
 * query uses it together with the fragment's lineId. onPostExecute calls markGroupPaid on
 * groupIndex, then markGroupUnpaid when the query gave null or an empty list, and stores the items
 * under that bill id.
 */
package com.alnevio.u51.activities.creditdetail;

import android.content.Context;

import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.db.dao.ShoppingSheetDao;

import java.util.List;

final class BillItemsLoadTask extends BackgroundTask {

    BillItemsLoadTask(final CreditDetailBillFragment fragment, final Context context, final int child) {
        super();
        this.fragment = fragment;
        this.context = context;
        groupIndex = child;
    }

    private final CreditDetailBillFragment fragment;

    private Context context;
    private List items;
    private int groupIndex;
    private long sheetId;

    @Override
    protected Object doInBackground(Object[] params) {
        Long[] ids = (Long[]) params;
        if (context == null) {
            return null;
        }

        sheetId = ids[0];
        items = ShoppingSheetDao.listByBillAndLine(context, fragment.lineId, sheetId);

        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected void onPostExecute(Object data) {
        super.onPostExecute((Void) data);

        // If the adapter has not been built yet, the loaded items are dropped.
        if (fragment.billAdapter != null) {
            fragment.billAdapter.markGroupPaid(groupIndex);
            if (items == null || (items != null && items.size() == 0)) {
                fragment.billAdapter.markGroupUnpaid(groupIndex);
            }

            fragment.billAdapter.setTransactions(sheetId, items);
        }
    }
}
