/*
 * Caches the single text view of one popup row.
 */
package com.alnevio.u51.activities.ebank.adapters;

import android.widget.TextView;

final class PopupViewHolder {

	PopupViewHolder(PopupAdapter adapter) {
		this.adapter = adapter;
	}

	final PopupAdapter adapter;

	TextView contentView; // 内容
}
