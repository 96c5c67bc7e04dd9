/*
 * Defines the DebtBillLine table, which holds a debit card's balance for a month and links to the
 * card through card_id, with its content URI and DDL.
 */
package com.alnevio.u51.data.db.debit;

import android.net.Uri;
import android.provider.BaseColumns;

public final class DebtBillLine implements BaseColumns {

	public static final Uri contentUri = Uri
			.parse("content://com.alnevio.u51/debit_billline");

	public static String createTableSql() {
		StringBuffer sb = new StringBuffer();
		// The columns from line_id through full_card_nums match DebtBill's one for one, so both
		// tables describe a card and month the same way; keep them in step when changing either.
		sb.append("CREATE TABLE IF NOT EXISTS DebtBillLine")
				.append("(")
				.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,")// 主键
				.append("line_id INTEGER DEFAULT 0,")// 账单本地标识信息
				.append("people_id INTEGER DEFAULT 0,")// 账单关联账户信息
				.append("bank_id INTEGER DEFAULT 0,")
				.append("status INTEGER DEFAULT 0,")// 是否删除
				.append("create_time TEXT DEFAULT '',")// 创建时间
				.append("last_modify_time TEXT DEFAULT '',")// 最后更新时间
				.append("bill_month TEXT DEFAULT '',")// 账单月份
				.append("user_id INTEGER DEFAULT 0,")// u51用户
				.append("card_nums TEXT DEFAULT '',")// 卡号
				.append("full_card_nums TEXT DEFAULT '',")// 完整卡号
				.append("name_on_bill TEXT DEFAULT '',") // 账户名字
				.append("balance REAL DEFAULT 0,") // 余额
				.append("card_id INTEGER DEFAULT 0") // 关联卡信息
				.append(")");
		return sb.toString();
	}
}
