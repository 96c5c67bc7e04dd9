/*
 * Supplies rows of event tags, each a name and a checkbox, to a list in the tag editor. Checked
 * state lives not in the rows but in the fragment's selectedTagIds, keyed by each Entry's status
 * value. getView reads that map to tick boxes, and the TagCheckedChangeListener on each box writes
 * it back when the user toggles one.
 */
package com.alnevio.u51.activities.cash;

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

final class EventTagAdapter extends BaseAdapter {

    private Context context;
    private List items;
    final EditCashTagFragment fragment;

    public EventTagAdapter(EditCashTagFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    /**
     * Inserts at index 0 so newly created tags appear at the top; a list is created if none was
     * set yet.
     */
    public void addTag(Entry tag){
        if(items==null){
            items = new ArrayList();
        }
        
        items.add(0, tag);
        
        this.notifyDataSetChanged();
    }
    
    
    /**
     * Keeps the given list itself, so later addTag calls insert into that same list; null shows an
     * empty list.
     */
    public void setTags(List tags) {
        items = tags;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }


    @Override
    public Object getItem(int position) {
        return items != null && position < items.size() ? items.get(position) : null;
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_history_event, null);
            CheckBox chB_tag = (CheckBox) convertView.findViewById(R.id.CheckBox_Event);
            // The listener is attached once per inflated view and finds its entry through the
            // checkbox tag, so a recycled row reports the entry it currently shows.
            chB_tag.setOnCheckedChangeListener(new TagCheckedChangeListener(this));
        }

        Entry item = (Entry) getItem(position);

        TextView tv_name = (TextView) convertView.findViewById(R.id.TextView_Event_Name);
        CheckBox chB_tag = (CheckBox) convertView.findViewById(R.id.CheckBox_Event);
        // Set before setChecked below, so the change listener that setChecked fires records the
        // value against this row's entry rather than the previous one.
        chB_tag.setTag(item);
        tv_name.setText(item != null ? item.getTitle() : "");
        boolean isCheck = false;
        if (item != null) {
            int cur_id = item.getStatus();
            Boolean isChecked = fragment.selectedTagIds.get(cur_id);
            String print_str = "tag id : " + cur_id;
            String checked_str = "is checked : " + (isChecked == null ? " false " : "" + isChecked);
            if (isChecked != null && isChecked) {
                isCheck = true;
            }
        }

        // Always set, even to false, so a recycled view never keeps the tick of the row it showed
        // before.
        chB_tag.setChecked(isCheck); 
            
        return convertView;
    }

}
