/*
 * Loads one page of shopping-sheet entries for the flow fragment. With a positive fragment lineId
 * it pages that line's entries of the given sheet type; otherwise it pages the union query for the
 * account. Page 1 also counts the total. onPostExecute clears initialized so the scroll listener
 * may ask again, ends paging when the total is reached, and hands the items to the adapter.
 */
package com.alnevio.u51.activities.creditdetail;

import android.content.Context;
import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.db.dao.ShoppingSheetDao;
import com.alnevio.u51.data.model.bill2.ShoppingSheetInfo;

import java.util.List;

final class FlowPageLoadTask extends BackgroundTask {

    FlowPageLoadTask(final CreditDetailFlowFragment fragment, final Context context, String userId,
            long lineId, int sheetType, int pageNo, int pageSize) {
        super();
        this.fragment = fragment;
        this.context = context;
        this.accountId = userId;
        this.lineId = lineId;
        this.sheetType = sheetType;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    private final CreditDetailFlowFragment fragment;

    private Context context;
    private String accountId;
    private long lineId;
    private int sheetType;
    private int pageNo;
    private int pageSize;
    private int total;

    @Override
    protected Object doInBackground(Object[] params) {
        if (context == null) {
            return null;
        }

        final List items;
        String info = "pageNo = " + pageNo + " lineId = " + lineId;
        if (fragment.lineId > 0) {
            // total is counted only on page 1; on later pages it stays 0 here, and onPostExecute
            // ignores it.
            if (pageNo == 1) {
                total = ShoppingSheetDao.countByLineAndOutType(context, lineId,
                        sheetType);
            }
            items = ShoppingSheetDao.listByLineAndOutType(context, accountId, lineId,
                    sheetType, pageNo, pageSize);

            // While refreshing, the task calls addNewItem, marks this line and type as updated,
            // and posts event 17 with no data.
            if (fragment.refreshing) {
                fragment.addNewItem();

                System.out.println("update new add count : " + lineId + ","
                        + sheetType);
                ShoppingSheetDao.markLineOutUpdated(context, lineId,
                        sheetType);
                AppDataHolder.getInstance().getEventDispatcher().postEvent(
                        17, null, null);
            }
        } else {
            if (pageNo == 1) {
                total = ShoppingSheetDao.countUnionAll(context, accountId);
            }
            items = ShoppingSheetDao.listUnionPaged(context, accountId, pageNo,
                    pageSize);
        }

        return items;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onPostExecute(Object data) {
        List<ShoppingSheetInfo> items = (List<ShoppingSheetInfo>) data;
        super.onPostExecute(items);

        if (fragment.getActivity() != null) {
            fragment.initialized = false;
            if (pageNo == 1) {
                fragment.total = total;
            }
            String info = "pageNO = " + pageNo + ", pageSize = " + fragment.pageSize + ", total = "
                    + fragment.total;
            // Paging ends once the pages could exceed total. With pageSize 20 and total 45, page 3
            // gives 60 > 45. A total of 40 needs an extra, empty page 3 before this triggers.
            if (pageNo * fragment.pageSize > fragment.total) {
                fragment.setNoMore();
                fragment.footerView.findViewById(R.id.RelativeLayout_Loading_More)
                        .setVisibility(View.GONE);
            }

            fragment.adapter.setItems(items);
            // The scroll listener is attached only after the first page arrives.
            if (pageNo == 1) {
                fragment.listView.expandGroup(0);
                fragment.listView.setOnScrollListener(fragment.scrollListener);
            }
        }
    }
}
