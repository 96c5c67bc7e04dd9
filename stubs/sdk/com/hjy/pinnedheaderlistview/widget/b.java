package com.hjy.pinnedheaderlistview.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Stand-in for the pinned-header list library's sectioned adapter (the library is served by no
 * registry; the app names it under this short name). The list shows, for each section, a header
 * row and then the section's items: a() sections, a(section) items in a section, a(section, view)
 * the header row, a(section, position, view) an item row, b() item view types and
 * b_(section, position) an item's type.
 */
public abstract class b extends BaseAdapter {

    public abstract int a();

    public abstract int a(int section);

    public abstract View a(int section, int position, View convertView);

    public abstract View a(int section, View convertView);

    public int b() {
        return 1;
    }

    public int b_(int section, int position) {
        return 0;
    }

    /** Section of a list position (header or item). */
    public final int getSectionForPosition(int position) {
        int start = 0;
        for (int s = 0; s < a(); s++) {
            int end = start + a(s) + 1;
            if (position >= start && position < end) {
                return s;
            }
            start = end;
        }
        return -1;
    }

    /** List position of a section's header row. */
    public final int getPositionForSection(int section) {
        int start = 0;
        for (int s = 0; s < section && s < a(); s++) {
            start += a(s) + 1;
        }
        return start;
    }

    /** Position of an item within its section; -1 for a section's header row. */
    public final int getPositionInSectionForPosition(int position) {
        int start = 0;
        for (int s = 0; s < a(); s++) {
            int end = start + a(s) + 1;
            if (position >= start && position < end) {
                return position - start - 1;
            }
            start = end;
        }
        return -1;
    }

    public final boolean isSectionHeader(int position) {
        return getSectionForPosition(position) >= 0 && getPositionInSectionForPosition(position) < 0;
    }

    @Override
    public final int getCount() {
        int count = 0;
        for (int s = 0; s < a(); s++) {
            count += a(s) + 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public final int getViewTypeCount() {
        return b() + 1;
    }

    @Override
    public final int getItemViewType(int position) {
        return isSectionHeader(position) ? b() : b_(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        return isSectionHeader(position) ? a(section, convertView)
                : a(section, getPositionInSectionForPosition(position), convertView);
    }
}
