/*
 * Holds the child views of one account row so OldAccountAdapter.getView looks them up once per
 * inflated row and then reuses them through the row's tag.
 */
package com.alnevio.u51.activities.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表项的保持者
 */
final class AccountViewHolder {
	View content;
	ImageView avatar;
	TextView accountText;
	TextView useridText;
	TextView timeText;
	final OldAccountAdapter adapter;

	AccountViewHolder(final OldAccountAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
