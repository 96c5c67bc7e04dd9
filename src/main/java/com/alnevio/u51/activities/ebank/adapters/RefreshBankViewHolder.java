/*
 * Caches the bank name, icon, holder name, card number and batch toggle views of one
 * refresh-management row for reuse.
 */
package com.alnevio.u51.activities.ebank.adapters;

import android.widget.ImageView;
import android.widget.TextView;

final class RefreshBankViewHolder {

	RefreshBankViewHolder(RefreshBankAdapter a) {
		this.adapter = a;
	}

	final RefreshBankAdapter adapter;
	TextView bankNameView; // 银行名称
	ImageView bankIconView; // 银行图标
	TextView trueNameView; // 姓名
	TextView cardNumView; // 卡号
	ImageView batchButton; // 是否批量导入的开关按钮
}
