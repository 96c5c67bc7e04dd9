package com.alnevio.u51.activities.ebank.adapters;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 更新账单View Holder. Field names match neither the view ids nor their content; the trailing
 * comments give what each field shows.
 * 
 */
final class AccountViewHolder {
	TextView nameText; // 银行名称

	TextView numberText; // 姓名

	TextView typeText; // 状态信息

	TextView statusText; // 卡号

	TextView descText; // 更新时间

	TextView tipText; // 导入状态

	TextView timeText; // 再次导入或查看结果

	ImageView deleteIcon; // 银行图标

	final RefreshAccountAdapter owner;

	/**
	 * The owning adapter is set once here and never reassigned, since the field is final.
	 */
	AccountViewHolder(RefreshAccountAdapter owner) {
		this.owner = owner;
	}
}
