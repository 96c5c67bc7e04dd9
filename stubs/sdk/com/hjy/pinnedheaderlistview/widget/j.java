package com.hjy.pinnedheaderlistview.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

/**
 * Stand-in for the pinned-header list library's click listener (served by no registry). A tap on
 * an item row calls a(parent, section, position), one on a section header a(section), and one on
 * a row outside the sections (a list header or footer) a().
 */
public abstract class j implements AdapterView.OnItemClickListener {

    public abstract void a(AdapterView parent, int section, int position);

    public abstract void a(int section);

    public void a() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListAdapter adapter = (ListAdapter) parent.getAdapter();
        int headers = 0;
        if (adapter instanceof HeaderViewListAdapter) {
            headers = ((HeaderViewListAdapter) adapter).getHeadersCount();
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        int rowPosition = position - headers;
        if (!(adapter instanceof b) || rowPosition < 0 || rowPosition >= adapter.getCount()) {
            a();
            return;
        }
        b sections = (b) adapter;
        int section = sections.getSectionForPosition(rowPosition);
        if (sections.isSectionHeader(rowPosition)) {
            a(section);
        } else {
            a(parent, section, sections.getPositionInSectionForPosition(rowPosition));
        }
    }
}
