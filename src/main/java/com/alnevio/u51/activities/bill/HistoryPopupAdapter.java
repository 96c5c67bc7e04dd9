/*
 * List adapter for the type popup opened from the history screen. It renders each title string
 * from the given list with an icon chosen by position from icons. It shows the status mark only on
 * the row whose position equals selectedIndex, and setSelectedIndex moves that mark and redraws
 * the list.
 */
package com.alnevio.u51.activities.bill;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.u51.R;

import java.util.ArrayList;

final class HistoryPopupAdapter extends BaseAdapter {
    final HistoryWaterFlowFragment owner;
    private Context context;
    private ArrayList items;
    /**
     * Icons are matched to rows by position, so the title list must follow the same order: all,
     * expense, income.
     */
    public int[] icons = {R.drawable.icon_all, R.drawable.icon_expend, R.drawable.icon_income};
    public int selectedIndex = 0;

    public HistoryPopupAdapter(HistoryWaterFlowFragment fragment, Context paramContext, ArrayList paramArrayList) {
        owner = fragment;
        context = paramContext;
        items = paramArrayList;
    }

    public final void setSelectedIndex(int paramInt) {
        selectedIndex = paramInt;
        notifyDataSetChanged();
    }

    public final int getCount() {
        // A null list counts as empty instead of failing.
        return items == null ? 0 : items.size();
    }

    public final Object getItem(int paramInt) {
        // A null list or an out-of-range position yields null, and getView then leaves that row
        // unfilled.
        return items != null && paramInt >= 0 && paramInt < items.size() ? items.get(paramInt) : null;
    }

    public final long getItemId(int paramInt) {
        return paramInt;
    }

    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        // Each row is inflated once and its child views are cached in a holder kept as the view's
        // tag, so a recycled row skips the findViewById lookups.
        if (paramView == null) {
            HistoryPopupViewHolder viewHolder = new HistoryPopupViewHolder(this);
            paramView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.list_item_popup_window_shoppingsheet, null);
            viewHolder.contentView = ((TextView) paramView.findViewById(R.id.TextView_Item_Content));
            viewHolder.iconView = ((ImageView) paramView.findViewById(R.id.ImageView_Item_Icon));
            viewHolder.statusView = ((ImageView) paramView.findViewById(R.id.ImageView_Item_Status));
            paramView.setTag(viewHolder);
        }

        HistoryPopupViewHolder localViewHolder2 = (HistoryPopupViewHolder) paramView.getTag();
        String iteminfo = (String) getItem(paramInt);
        // When the item is null, a recycled row keeps whatever text and icon it showed before.
        if (iteminfo != null) {
            localViewHolder2.contentView.setText(iteminfo);
            localViewHolder2.iconView.setImageResource(icons[paramInt]);
            // Only the selected row shows the mark; the other rows use GONE, so the mark takes no
            // space there.
            if (selectedIndex == paramInt) {
                localViewHolder2.statusView.setVisibility(View.VISIBLE);
            } else {
                localViewHolder2.statusView.setVisibility(View.GONE);
            }
        }

        return paramView;
    }
}
