/*
 * Holds the text view and checkable image of one reason row so that ErrorReasonAdapter can rebind
 * a recycled row directly.
 */
package com.alnevio.u51.activities.ebankservice;

import android.widget.TextView;

import com.alnevio.u51.widget.CheckableImageView;

/**
 * 错误原因视图持有器
 * 
 */
final class ErrorReasonViewHolder {
	final ErrorReasonAdapter adapter;

	TextView reasonText;
	CheckableImageView checkBox;

	ErrorReasonViewHolder(ErrorReasonAdapter adapter) {
		this.adapter = adapter;
	}
}
