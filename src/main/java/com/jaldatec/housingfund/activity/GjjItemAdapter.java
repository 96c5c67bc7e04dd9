/*
 * Feeds HousingAccount objects into a list view and opens the detail screen when a row is tapped.
 * getView inflates each row and fills in a title, a balance and a time line. It tags the row's
 * delete control with its account and makes the owning activity that control's click listener.
 * onItemClick skips a GjjListView header, then stores the chosen account as WebManager's current
 * user before starting ShowUserDataActivity.
 */
package com.jaldatec.housingfund.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldatec.housingfund.LayoutIds;
import com.jaldatec.housingfund.ResourceIds;
import com.jaldatec.housingfund.account.HousingAccount;
import com.jaldatec.housingfund.account.WebManager;
import com.jaldatec.housingfund.view.GjjListView;

import java.util.List;

final class GjjItemAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	/**
	 * getCount and getItem index this list directly, so it must not be null.
	 */
	public List items = null;

	final GjjMainActivity activity;
	String inflaterServiceName = "layout_inflater";
	LayoutInflater inflater;

	public GjjItemAdapter(GjjMainActivity owner, Context c,
						  List items) {
		this.activity = owner;
		this.inflater = ((LayoutInflater) c
				.getSystemService(this.inflaterServiceName));
		this.items = items;
	}

	public final int getCount() {
		return this.items.size();
	}

	public final Object getItem(int position) {
		return this.items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout view;
		// A position equal to the list size gets the footer layout instead of an account row.
		if (position == this.items.size()) {
			view = (LinearLayout) this.inflater.inflate(
					LayoutIds.gjjListFooter, null);
		} else {
			HousingAccount user = (HousingAccount) this.items.get(position);
			view = (LinearLayout) this.inflater.inflate(
					LayoutIds.gjjListItem, null);
			TextView itemTitleView = (TextView) view
					.findViewById(ResourceIds.itemTitle);
			// The title is the city, a bar, the real name, then the phone in brackets when it is
			// non-empty. For example, city A, name B and phone 1 give "A | B(1)".
			String text = user.getCity() != null
					? user.getCity().getName() + " | "
					: "";
			text = text + user.getRealName();
			if ((user.getPhone() != null)
					&& (user.getPhone().length() > 0)) {
				text = text + "(" + user.getPhone()
						+ ")";
			}
			itemTitleView.setText(text);

			TextView idView = (TextView) view
					.findViewById(ResourceIds.itemId);
			if ((user.getCustomerId() != null)
					&& (user.getCustomerId().compareTo("") != 0)) {
			}
			// The id text is always cleared, whatever the customer id holds.
			idView.setText("");

			TextView balanceView = (TextView) view
					.findViewById(ResourceIds.itemBalance);
			balanceView.setText(user.getBalance());

			TextView timeView = (TextView) view
					.findViewById(ResourceIds.itemTime);
			String time = user.getBase();
			// A null base value, or one shorter than two characters, shows as " - ".
			if ((time == null)
					|| (time.length() < 2)) {
				time = " - ";
			}
			timeView.setText(time);
			TextView deleteTv = (TextView) view
					.findViewById(ResourceIds.itemDelete);
			// The shared click handler in the activity reads this tag to tell which row's account
			// to act on.
			deleteTv.setTag(user);
			deleteTv.setOnClickListener(this.activity);
		}
		return view;
	}

	public final void onItemClick(AdapterView parent, View view, int p, long id) {
		// the list view's first row is its header
		if ((this.activity.listView instanceof GjjListView)) {
			if (p == 0) {
				return;
			}
			p--;
		}
		HousingAccount user = (HousingAccount) this.items.get(p);
		WebManager.getInstance().setUser(user);
		Intent intent = new Intent(this.activity,
				ShowUserDataActivity.class);
		this.activity.startActivity(intent);
	}
}
