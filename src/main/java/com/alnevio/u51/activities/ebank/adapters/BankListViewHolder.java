/*
 * Caches the name and icon views of one bank row, so recycled rows skip the lookups.
 */
package com.alnevio.u51.activities.ebank.adapters;

import android.widget.ImageView;
import android.widget.TextView;

final class BankListViewHolder {

	BankListViewHolder(BankListAdapter a) {
		this.adapter = a;
	}

	final BankListAdapter adapter;
	ImageView iconView; // 图标
	TextView nameView; // 名称
}
