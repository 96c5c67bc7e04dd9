/*
 * Fills popup list rows from a list of SparseArray entries, showing each entry's value at key 0 as
 * the row text. The list is the one passed to the constructor, held by reference. getView also
 * tags each row with its SparseArray under the layout id, so a click handler can read it back.
 */
package com.alnevio.u51.activities.ebank.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnevio.u51.R;

import java.util.List;

/**
 * 下拉列表
 * 
 */
public final class PopupAdapter extends BaseAdapter {

	private Context context;
	private List items;

	public PopupAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public Object getItem(int idx) {
		if (this.items != null && idx < this.items.size()) {
			return this.items.get(idx);
		}
		return null;
	}

	@Override
	public long getItemId(int idx) {
		return idx;
	}

	@Override
	public View getView(int idx, View view, ViewGroup group) {
		if (view == null) {
			PopupViewHolder newHolder = new PopupViewHolder(this);
			view = LayoutInflater.from(this.context).inflate(
				R.layout.list_item_popup_window, null);
			newHolder.contentView = (TextView) view.findViewById(R.id.TextView_Item_Content);
			view.setTag(newHolder);
		}
		PopupViewHolder holder = (PopupViewHolder) view.getTag();
		SparseArray data = (SparseArray) this.items.get(idx);
		if (data != null) {
			view.setTag(R.layout.list_item_popup_window, data);
			// Key 0 must hold a String; other keys stay on the tagged array but are not displayed.
			String content = (String) data.get(0);
			holder.contentView.setText(content);
		}
		return view;
	}
}
