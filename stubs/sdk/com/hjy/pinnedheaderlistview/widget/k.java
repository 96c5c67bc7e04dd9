package com.hjy.pinnedheaderlistview.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

/**
 * Stand-in for the pinned-header list library's long-press listener (served by no registry): a
 * long press on an item row calls a(section, position) and is taken as handled.
 */
public abstract class k implements AdapterView.OnItemLongClickListener {

    public abstract void a(int section, int position);

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ListAdapter adapter = (ListAdapter) parent.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            position -= ((HeaderViewListAdapter) adapter).getHeadersCount();
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (!(adapter instanceof b) || position < 0 || position >= adapter.getCount()
                || ((b) adapter).isSectionHeader(position)) {
            return false;
        }
        a(((b) adapter).getSectionForPosition(position), ((b) adapter).getPositionInSectionForPosition(position));
        return true;
    }
}
