/*
 * Feeds a fixed six-row list of ways to add an account. Icons, titles and descriptions are three
 * parallel resource arrays indexed by row position. getType maps the same position to an account
 * type code through typeOrder, so all four arrays must keep the same length and order. getView
 * recycles rows through AddAccountViewHolder.
 */
package com.alnevio.u51.activities.ebank.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.u51.R;

/**
 * 添加账户适配器
 * 
 */
public final class AddAccountAdapter extends BaseAdapter {

	private Context context;
	private int[] icons = new int[] { R.drawable.add_account_ebank_icon,
		R.drawable.add_account_virtual_icon,
		R.drawable.add_account_email_icon,
		R.drawable.add_account_other_icon,
		R.drawable.add_account_input_icon,
		R.drawable.add_account_gjj };
	private int[] titles = new int[] { R.string.add_account_ebank_title,
		R.string.add_account_virtual_title,
		R.string.add_account_email_title,
		R.string.add_account_other_title,
		R.string.add_account_input_title,
		R.string.add_account_gjj };
	private int[] descriptions = new int[] { R.string.add_account_ebank_des,
		R.string.add_account_virtual_des,
		R.string.add_account_email_des,
		R.string.add_account_other_des,
		R.string.add_account_input_des,
		R.string.add_account_gjj_des };
	
	/**
	 * 每个入口位置对应的账户类型
	 */
	private int[] typeOrder = new int[] { 2, 3, 1, 4, 5, 6 };

	public AddAccountAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Returns -1 for positions outside typeOrder; for example position 2 yields type 1 and
	 * position 6 yields -1.
	 */
	public int getType(int i) {
		return i >= 0 && i < typeOrder.length ? typeOrder[i] : -1;
	}

	@Override
	public int getCount() {
		// Hard-coded to match the six entries of the parallel arrays, so resizing the arrays means
		// changing this too.
		return 6;
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup vg) {
		AddAccountViewHolder holder;
		if (view == null) {
			holder = new AddAccountViewHolder(this);
			view = LayoutInflater.from(this.context).inflate(
				R.layout.list_item_add_account_list, vg, false);
			holder.iconView = (ImageView) view
				.findViewById(R.id.ImageView_add_account_icon);
			holder.titleView = (TextView) view
				.findViewById(R.id.TextView_Add_Account_Title);
			holder.descView = (TextView) view
				.findViewById(R.id.TextView_Add_Account_Des);
			view.setTag(holder);
		}
		// The holder is read back from the tag in both the freshly inflated and the recycled case.
		holder = (AddAccountViewHolder) view.getTag();
		if (i >= 0 && i < this.icons.length) {
			holder.iconView.setImageResource(this.icons[i]);
			holder.titleView.setText(this.titles[i]);
			// A zero description id hides the description line rather than passing 0 to setText as
			// a resource id.
			if (this.descriptions[i] > 0) {
				holder.descView.setText(this.descriptions[i]);
				holder.descView.setVisibility(View.VISIBLE);
			} else {
				holder.descView.setText("");
				holder.descView.setVisibility(View.GONE);
			}
		} else {
			// Out-of-range positions blank the row instead of indexing past the arrays.
			holder.iconView.setImageResource(0);
			holder.titleView.setText("");
			holder.descView.setText("");
		}
		return view;
	}
}
