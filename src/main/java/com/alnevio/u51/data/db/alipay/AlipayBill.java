/*
 * Describes the AlipayBill SQLite table, with a content URI that addresses it through a content
 * provider and DDL that creates it, holding monthly income, payout and consume totals per Alipay
 * account.
 */
package com.alnevio.u51.data.db.alipay;

import android.net.Uri;
import android.provider.BaseColumns;

public final class AlipayBill implements BaseColumns {

	public static final Uri contentUri = Uri
			.parse("content://com.alnevio.u51/alipay_bill");

	public static String createTableSql() {
		StringBuffer sb = new StringBuffer();
		// IF NOT EXISTS lets this run on every database open without error, but it never alters an
		// existing table, so columns added here reach only newly created databases.
		sb.append("CREATE TABLE IF NOT EXISTS AlipayBill")
				.append("(")
				.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,")// 主键
				.append("bill_id INTEGER DEFAULT 0,")// 服务端标识信息
				.append("line_id INTEGER DEFAULT 0,")// 账单本地标识信息
				.append("ali_user_id INTEGER DEFAULT 0,")// 账单关联账户信息
				.append("status INTEGER DEFAULT 0,")// 是否删除
				.append("create_time TEXT DEFAULT '',")// 创建时间
				.append("last_modify_time TEXT DEFAULT '',")// 最后更新时间
				.append("bill_month TEXT DEFAULT '',")// 账单月份
				.append("user_id INTEGER DEFAULT 0,")// u51用户
				.append("income REAL DEFAULT 0,") // 收入
				.append("payout REAL DEFAULT 0,") // 支出
				.append("consume REAL DEFAULT 0") // 消费
				.append(")");
		return sb.toString();
	}

}
