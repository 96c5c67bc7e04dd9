/*
 * Handles a pick in the bill filter popup. It marks the picked row in the popup's adapter, moves
 * the fragment's view pager to the same index without animation and updates the title, so popup
 * row indexes must match pager page indexes. For a signed-in user it starts a BillPageLoadTask
 * when that page's adapter is still empty, and otherwise hides the loading layout. The popup is
 * then dismissed.
 */
package com.alnevio.u51.activities.bill;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.alnevio.u51.activities.shoppingsheet.adapter.ShoppingSheetAdapter;
import com.alnevio.u51.data.model.account.UserInfo;

final class BillFilterItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final HistoryWaterFlowFragment fragment;
    final PopupWindow popupWindow;

    BillFilterItemClickListener(HistoryWaterFlowFragment fragment, PopupWindow popupwindow)
    {
        this.fragment = fragment;
        popupWindow = popupwindow;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        // With no popup nothing happens at all, not even the page switch.
        if (popupWindow != null)
        {
            HistoryPopupAdapter adapter = (HistoryPopupAdapter) adapterview.getAdapter();
            if (null != adapter)
            {
                adapter.setSelectedIndex(position);
                fragment.viewPager.setCurrentItem(position, false);
                fragment.updateTitle(position);
            }
            UserInfo user = HistoryWaterFlowFragment.getCurrentUser();
            if (user != null)
            {
                ShoppingSheetAdapter sheetAdapter = fragment.adapters.get(position);
                if (sheetAdapter.getCount() == 0)
                {
                    // hasAccount makes the task's onPreExecute show the loading layout, and
                    // tabSelected marks the tab as loading until onPostExecute clears it.
                    fragment.hasAccount = true;
                    fragment.tabSelected.set(position, true);
                    (new BillPageLoadTask(fragment, fragment.getActivity().getApplicationContext(), position, fragment.tabTypes.get(position), fragment.pageSize)).execute((new String[] {
                        user.getUserId()
                    }));
                }
                else
                {
                    fragment.loadingLayout.setVisibility(View.GONE);
                }
            }
            popupWindow.dismiss();
        }
    }
}
