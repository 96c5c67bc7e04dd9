/*
 * Caches the label and delete-button views of one bank login row.
 */
package com.alnevio.u51.activities.ebank.adapters;

import android.widget.TextView;

final class DeleteViewHolder {

	DeleteViewHolder(DeleteEbankAdapter a) {
		this.adapter = a;
	}

	final DeleteEbankAdapter adapter;

	TextView configView; // 网银帐号配置
	TextView deleteButton; // 删除按钮
}
