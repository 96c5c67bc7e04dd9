/*
 * Defines the AlipayBillLine SQLite table, addressed by its content URI, which holds the monthly
 * wallet balance, savings-fund balance and points for one linked Alipay account.
 */
package com.alnevio.u51.data.db.alipay;

import android.net.Uri;
import android.provider.BaseColumns;

public final class AlipayBillLine implements BaseColumns {

	public static final Uri contentUri = Uri
			.parse("content://com.alnevio.u51/alipay_billline");

	public static String createTableSql() {
		StringBuffer sb = new StringBuffer();
		// Every column has a default, so an insert may omit any of them; omitted numbers read back
		// as 0 and omitted text as an empty string, never NULL.
		sb.append("CREATE TABLE IF NOT EXISTS AlipayBillLine")
				.append("(")
				.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,")// 主键
				.append("auto_id INTEGER DEFAULT 0,")// 服务端标识信息
				.append("line_id INTEGER DEFAULT 0,")// 账单本地标识信息
				.append("ali_user_id INTEGER DEFAULT 0,")// 账单关联账户信息
				.append("status INTEGER DEFAULT 0,")// 是否删除
				.append("create_time TEXT DEFAULT '',")// 创建时间
				.append("last_modify_time TEXT DEFAULT '',")// 最后更新时间
				.append("bill_month TEXT DEFAULT '',")// 账单月份
				.append("user_id INTEGER DEFAULT 0,")// u51用户
				.append("account TEXT DEFAULT '',") // 支付宝账号
				.append("user_name TEXT DEFAULT '',") // 账户名字
				.append("balance REAL DEFAULT 0,") // 钱包余额
				.append("yeb_balance REAL DEFAULT 0,") // 余额宝钱包余额
				.append("point_balance REAL DEFAULT 0") // 支付宝积分余额
				.append(")");
		return sb.toString();
	}
}
