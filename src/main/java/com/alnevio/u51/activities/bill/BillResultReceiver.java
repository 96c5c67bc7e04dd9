/*
 * Applies edits to shopping-sheet entries, received through a BundleListener, to the adapter of
 * the tab currently shown in the fragment's view pager. Events 15 and 18 carry the entry as the
 * object argument. Both are ignored unless the bundle is non-null and the object is a
 * ShoppingSheetInfo, and any other event code is ignored as well.
 */
package com.alnevio.u51.activities.bill;

import android.os.Bundle;

import com.alnevio.u51.activities.shoppingsheet.adapter.ShoppingSheetAdapter;
import com.alnevio.u51.core.BundleListener;
import com.alnevio.u51.data.db.dao.ShoppingSheetDao;
import com.alnevio.u51.data.model.bill2.ShoppingSheetInfo;

final class BillResultReceiver implements BundleListener
{
    final HistoryWaterFlowFragment fragment;

    BillResultReceiver(HistoryWaterFlowFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onEvent(int eventCode, Bundle mBundle, Object obj)
    {
        if (eventCode == 15)
        {
            if (mBundle != null && null != obj && obj instanceof ShoppingSheetInfo)
            {
                ShoppingSheetInfo mSheetInfo = (ShoppingSheetInfo) obj;
                if (null != mSheetInfo)
                {
                    ShoppingSheetAdapter adapter = fragment.adapters.get(fragment.viewPager.getCurrentItem());
                    adapter.updateTransaction(mSheetInfo);
                }
            }
        }
        else if (eventCode == 18)
        {
            if (mBundle != null && null != obj && obj instanceof ShoppingSheetInfo)
            {
                ShoppingSheetInfo sheetInfo = (ShoppingSheetInfo) obj;
                ShoppingSheetAdapter adapter = fragment.adapters.get(fragment.viewPager.getCurrentItem());
                if (null != adapter)
                {
                    // A true isDelete flag only drops the entry from the list; otherwise the
                    // change is written to the database first and then shown in the list.
                    if (mBundle.getBoolean("isDelete"))// 删除
                    {
                        adapter.removeTransaction(sheetInfo);
                    }
                    else
                    {
                        ShoppingSheetDao.updateSheet(fragment.getActivity(), sheetInfo);
                        adapter.updateTransaction(sheetInfo);
                    }
                }
            }
        }
    }
}
