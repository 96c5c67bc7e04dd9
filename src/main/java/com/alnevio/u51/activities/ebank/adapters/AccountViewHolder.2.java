package com.alnevio.u51.activities.ebank.adapters;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Field names match neither the view ids nor their content; the trailing comments give what each
 * field shows.
 */
final class AccountViewHolder {

	AccountViewHolder(RefreshAccountAdapter a) {
		this.owner = a;
	}

	final RefreshAccountAdapter owner;
	ImageView deleteIcon; // 银行图标
	TextView nameText; // 银行名称
	TextView numberText; // 姓名
	TextView typeText; // 状态信息
	TextView statusText; // 卡号
	TextView descText; // 更新时间
	TextView tipText; // 导入状态
	TextView timeText; // 再次导入或查看结果
}
