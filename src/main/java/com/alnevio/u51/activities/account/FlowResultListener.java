/*
 * Keeps the account flow list in step with edits to bill rows, posted as events 15 and 18 that
 * carry a ShoppingSheetInfo. Event 15 only refreshes the matching row in the adapter. Event 18
 * depends on its extras: an add restarts paging and reloads from the first page, a delete removes
 * the row, and anything else saves the row to the database before updating it. Deletes and edits
 * then recompute the cash in/out totals on a background task.
 */
package com.alnevio.u51.activities.account;

import android.os.Bundle;

final class FlowResultListener implements com.alnevio.u51.core.BundleListener
{

    @Override
    public final void onEvent(int id, Bundle extras, Object data)
    {
        com.alnevio.u51.data.model.bill2.ShoppingSheetInfo info;
        if(id == 15)
        {
            // Both events need non-null extras and a ShoppingSheetInfo payload; anything else is
            // ignored.
            if(extras != null && data != null && (data instanceof com.alnevio.u51.data.model.bill2.ShoppingSheetInfo))
            {
                info = (com.alnevio.u51.data.model.bill2.ShoppingSheetInfo)data;
                if(fragment.adapter != null)
                    fragment.adapter.updateItem(info);
            }
        } else
        if(id == 18 && extras != null && data != null && (data instanceof com.alnevio.u51.data.model.bill2.ShoppingSheetInfo))
        {
            info = (com.alnevio.u51.data.model.bill2.ShoppingSheetInfo)data;
            if(extras.getBoolean("isAdd"))
            {
                if(com.alnevio.u51.activities.account.AccountFlowFragment.getCurrentUser() != null && fragment.adapter != null)
                {
                    // Paging is reset before pageNo is pre-incremented for the new FlowPageTask,
                    // so the reload starts again from the reset page number.
                    com.alnevio.u51.activities.account.AccountFlowFragment.resetPaging(fragment);
                    fragment.adapter.clearAll();
                    (new FlowPageTask(fragment, fragment.userId, fragment.lineId, fragment.outType, ++fragment.pageNo, fragment.pageSize)).execute(new String[0]);
                }
            } else
            {
                if(extras.getBoolean("isDelete"))
                {
                    if(fragment.adapter != null)
                        fragment.adapter.removeByAccountId(info.getId());
                } else
                {
                    // Only this edit path writes to the database; deletes touch only the adapter
                    // here.
                    com.alnevio.u51.data.db.dao.ShoppingSheetDao.updateSheet(fragment.getActivity(), info);
                    if(fragment.adapter != null)
                        fragment.adapter.updateItem(info);
                }
                // Recalculate the in/out totals after an edit or delete
                com.alnevio.u51.data.model.account.UserInfo userinfo = com.alnevio.u51.activities.account.AccountFlowFragment.getCurrentUser();
                if(userinfo != null)
                    (new FlowTotalsTask(fragment, fragment.getActivity().getApplicationContext(), userinfo.getUserId())).execute(new Void[0]);
            }
        }
    }

    final AccountFlowFragment fragment;

    FlowResultListener(AccountFlowFragment accountflowfragment)
    {
        super();
        fragment = accountflowfragment;
    }
}
