/*
 * Caches the four child views of one bank list row so that BankServiceMainAdapter can refill a
 * recycled row without calling findViewById again.
 */
package com.alnevio.u51.activities.ebankservice;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 银行列表项视图持有器
 * 
 */
final class BankServiceMainViewHolder {
	final BankServiceMainAdapter adapter;

	/** 银行图标 **/
	ImageView bankIcon;
	/** 银行名称 **/
	TextView bankName;
	/** 一条线 **/
	ImageView dividerShort;
	/** 一条长线 **/
	ImageView dividerLong;

	BankServiceMainViewHolder(BankServiceMainAdapter adapter) {
		this.adapter = adapter;
	}
}
