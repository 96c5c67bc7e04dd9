package com.alnevio.u51.data.db.bill;

import android.net.Uri;
import android.provider.BaseColumns;

public final class UserBank implements BaseColumns {

	/**
	 * Every table shares the authority com.alnevio.u51. Only the path segment tells this one apart.
	 */
	public static final Uri contentUri = Uri.parse("content://com.alnevio.u51/userbank");

	public static String createTableSql() {
		StringBuffer sb = new StringBuffer();
		// last_bill_date and last_bill_due_date default to ''. That sorts before any non-empty
		// text, so an ascending ORDER BY lists unset rows first.
		sb.append("CREATE TABLE IF NOT EXISTS UserBank").append("(")
			.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,") // 主键
			.append("user_id INTEGER DEFAULT 0,") // 用户信息
			.append("bank_id INTEGER DEFAULT 0,") // 银行信息
			.append("bank_name TEXT DEFAULT '',") // 银行名称
			.append("name_on_bill TEXT DEFAULT '',") // 账单名称
			.append("credit_limit INTEGER DEFAULT 0,") // 信用额度
			.append("cash_limit INTEGER DEFAULT 0,") // 现金额度
			.append("bill_data TEXT DEFAULT '',") // 账单日期
			.append("bind_email TEXT DEFAULT '',") // 关联邮箱
			.append("auto_return_card TEXT DEFAULT '',") // 自动还款卡号
			.append("last_bill_date TEXT DEFAULT '',") // 最后账单日期
			.append("status INTEGER DEFAULT 0,") // 是否已删除
			.append("ub_id INTEGER DEFAULT 0,") // 账单配置信息：服务端用于辨识本地记录信息
			.append("last_bill_id INTEGER DEFAULT 0,") // 最后账单编号：服务端用于辨识本地记录信息
			.append("last_bill_due_date TEXT DEFAULT '',") // 最后账单还款日期
			.append("last_modify_time TEXT DEFAULT ''") // 最后更新时间
			.append(")");
		return sb.toString();
	}
}
