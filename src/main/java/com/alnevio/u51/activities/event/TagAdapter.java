/*
 * List adapter for the tag screen. It holds the tag entries and inflates one row per entry with a
 * name and a check box. Each box is drawn from EditTagFragment's checkedTags. Entries come from
 * LoadTagsTask through setEntries and from AddTagTask through addEntry.
 */
package com.alnevio.u51.activities.event;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.data.model.item.Entry;

import java.util.ArrayList;
import java.util.List;

final class TagAdapter extends BaseAdapter {

    public TagAdapter(EditTagFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    /**
     * New tags are inserted at index 0, so they show at the top. A list is created first if none
     * has been loaded yet.
     */
    public final void addEntry(Entry entry) {
        if (entries == null) {
            entries = new ArrayList();
        }

        entries.add(0, entry);
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference itself. Null is allowed and makes the count zero.
     */
    public final void setEntries(List entries) {
        this.entries = entries;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return entries == null ? 0 : entries.size();
    }

    @Override
    public final Object getItem(int position) {
        return entries != null && position < entries.size() ? entries.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // The check listener is attached once per inflated row, and recycled rows keep it. The
        // listener finds the current entry through the check box tag set below.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_item_history_event, null);

            CheckBox checkBox = (CheckBox)view.findViewById(R.id.CheckBox_Event);
            checkBox.setOnCheckedChangeListener(new TagCheckListener(this));
        }

        Entry item = (Entry)getItem(position);
        TextView tagNameText = (TextView)view.findViewById(R.id.TextView_Event_Name);
        CheckBox checkBox = (CheckBox)view.findViewById(R.id.CheckBox_Event);
        // Setting the tag before setChecked means the listener fired by setChecked writes the
        // state under this row's entry, not the entry the row showed before.
        checkBox.setTag(item);

        tagNameText.setText(item != null ? item.getTitle() : "");

        boolean isChecked = false;
        if (item != null) {
            Boolean value = (Boolean)fragment.checkedTags.get(item.getStatus());
            String tag = "tag id : " + item.getStatus();
            String msg = "is checked : " + (value == null ? " false " : value + "");

            if (value != null && value) {
                isChecked = true;
            }
        }

        checkBox.setChecked(isChecked);

        return view;
    }

    private List entries;
    private Context context;

    final EditTagFragment fragment;
}
