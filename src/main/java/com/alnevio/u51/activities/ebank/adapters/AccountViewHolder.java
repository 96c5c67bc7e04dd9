package com.alnevio.u51.activities.ebank.adapters;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 更新账单View Holder
 * 
 */
final class AccountViewHolder {
	TextView nameText;

	TextView numberText;

	TextView typeText;

	TextView statusText;

	TextView descText;

	TextView tipText;

	TextView timeText;

	ImageView deleteIcon;

	final RefreshAccountAdapter owner;

	/**
	 * The owning adapter is set once here and never reassigned, since the field is final.
	 */
	AccountViewHolder(RefreshAccountAdapter owner) {
		this.owner = owner;
	}
}
