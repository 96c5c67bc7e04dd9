/*
 * Defines the DebtBill table of monthly debit-card summaries, holding income, payout and consume
 * per card and account, with its content URI and DDL.
 */
package com.alnevio.u51.data.db.debit;

import android.net.Uri;
import android.provider.BaseColumns;

public final class DebtBill implements BaseColumns {

	public static final Uri contentUri = Uri
			.parse("content://com.alnevio.u51/debit_bill");

	public static String createTableSql() {
		StringBuffer sb = new StringBuffer();
		// bank_id, bill_id and consume carry no inline note but follow the same rule as the rest:
		// numeric columns default to 0 and text columns to an empty string, so an insert naming
		// only a few columns still yields a complete row.
		sb.append("CREATE TABLE IF NOT EXISTS DebtBill")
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
				.append("bill_id INTEGER DEFAULT 0,")
				.append("name_on_card TEXT DEFAULT '',") // 账户
				.append("income REAL DEFAULT 0,") // 收入
				.append("payout REAL DEFAULT 0,") // 支出
				.append("consume REAL DEFAULT 0") 
				.append(")");
		return sb.toString();
	}

}
