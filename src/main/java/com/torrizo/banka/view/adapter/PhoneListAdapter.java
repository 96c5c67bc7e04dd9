/*
 * Adapter that shows a list of phone number strings, one text row each, and also acts as the
 * list's item click listener. getView stores each row's number as a keyed view tag. onItemClick
 * reads that tag back and passes it to the registered ItemSelectListener.
 */
package com.torrizo.banka.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrizo.banka.BankaLayoutIds;
import com.torrizo.banka.ViewIds;

import java.util.List;

public final class PhoneListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    /**
     * The text view's id is reused as the tag key, because View.setTag(int, Object) requires a
     * resource id as its key.
     */
    public static final int tagKey = ViewIds.itemText;
    private Context context;
    private List<String> items;
    private ItemSelectListener listener;
    private LayoutInflater inflater;

    public PhoneListAdapter(Context context, List<String> list) {
        this.context = context;
        this.items = list;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Until a listener is set, row clicks are ignored.
     */
    public final void setOnItemSelectListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so the ListView shows no rows and getView is never reached.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items == null ? null : this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Rows have no ids of their own, so the position doubles as the id.
        return (long) position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // Only a newly inflated row gets a ViewHolder. Recycled rows keep theirs, so findViewById
        // runs once per row view.
        if (view == null) {
            ViewHolder holder = new ViewHolder(this);
            view = this.inflater.inflate(BankaLayoutIds.phoneListItem, null);
            holder.textView = (TextView) view.findViewById(ViewIds.itemText);
            view.setTag(holder);
        }
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // Unlike getCount and getItem, this line assumes items is non-null, which holds whenever
        // getCount has reported rows.
        String item = this.items.get(position);
        // the number is kept on the row so onItemClick can read it back
        view.setTag(tagKey, item);
        viewHolder.textView.setText(item);
        return view;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The value comes from the row's tag rather than items.get(position), so it is whatever
        // getView last bound to that row.
        String str = (String) view.getTag(tagKey);
        if (this.listener != null) {
            this.listener.onItemSelected(str);
        }
    }
}
