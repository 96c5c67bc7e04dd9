/*
 * Caches the icon, title and description views of one add-account row for recycling.
 */
package com.alnevio.u51.activities.ebank.adapters;

import android.widget.ImageView;
import android.widget.TextView;

final class AddAccountViewHolder {

	AddAccountViewHolder(AddAccountAdapter a) {
		this.adapter = a;
	}

	final AddAccountAdapter adapter;
	ImageView iconView;
	TextView titleView;
	TextView descView;
}
