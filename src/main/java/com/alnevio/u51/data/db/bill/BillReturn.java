/*
 * Defines the BillReturn table of repayment records, each tied to a bill by bill_id and to a
 * server record by auto_id, together with its content URI and creation DDL.
 */
package com.alnevio.u51.data.db.bill;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 还款记录
 */
public final class BillReturn implements BaseColumns {

	public static final Uri contentUri = Uri.parse("content://com.alnevio.u51/billreturn");

	public static String createTableSql() {
		StringBuffer sb = new StringBuffer();
		// return_amount is REAL, so fractional repayment amounts keep their decimals.
		sb.append("CREATE TABLE IF NOT EXISTS BillReturn").append("(")
			.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,")// 主键
			.append("auto_id INTEGER DEFAULT 0,")// 服务端标识信息：用于辨识本地及服务端记录信息
			.append("user_id INTEGER DEFAULT 0,")// u51 用户账户信息
			.append("bill_id INTEGER DEFAULT 0,")// 账单本地标识信息
			.append("return_amount REAL DEFAULT 0,")// 还款金额
			.append("return_date TEXT DEFAULT '',")// 还款日期
			.append("create_time TEXT DEFAULT '',")// 创建时间
			.append("modify_time TEXT DEFAULT '',")// 最后更新时间
			.append("sync_status TEXT DEFAULT ''")// 是否有更新标识
			.append(")");
		return sb.toString();
	}
}
