/*
 * Defines the Bill SQLite table for one credit-card statement: its bank, cycle dates, limits, RMB
 * and USD amounts, points and repayment state. Each row is keyed locally by _id and on the server
 * by bill_id. The class declares two members, a content URI and the DDL string, and the DDL must
 * have run before the table can be queried through the URI.
 */
package com.alnevio.u51.data.db.bill;

import android.net.Uri;
import android.provider.BaseColumns;

public final class Bill implements BaseColumns {

	/**
	 * The authority com.alnevio.u51 is shared by every table class here, so only the path segment
	 * bill tells this table apart.
	 */
	public static final Uri contentUri = Uri.parse("content://com.alnevio.u51/bill");

	public static String createTableSql() {
		StringBuffer sb = new StringBuffer();
		// AUTOINCREMENT stops SQLite from reusing an id freed by a deleted row, and the column
		// name _id matches the one BaseColumns declares and Android cursor adapters expect.
		sb.append("CREATE TABLE IF NOT EXISTS Bill").append("(")
			.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,")// 主键
			.append("bank_id INTEGER DEFAULT 0,")// 账单所属银行Id
			.append("bank_name TEXT DEFAULT '',")// 账单所属银行名称
			.append("bank_simple_name TEXT DEFAULT '',")// 账单所属银行名称简写
			.append("bill_id INTEGER DEFAULT 0,")// 账单编号：服务端用于辨识信息
			.append("user_id INTEGER DEFAULT 0,")// u51 用户账户信息
			.append("mail_id INTEGER DEFAULT 0,")// 导入邮件编号
			.append("bill_start_date TEXT DEFAULT '',")// 账单起始日期
			.append("bill_date TEXT DEFAULT '',")// 账单日期
			.append("name_on_card TEXT DEFAULT '',")// 账单名称
			.append("payment_due_date TEXT DEFAULT '',")// 应还款日期
			.append("credit_limit INTEGER DEFAULT 0,")// 信用额度
			.append("cash_limit INTEGER DEFAULT 0,")// 24小时取现额度
			.append("new_charges INTEGER DEFAULT 0,")// RMB本期账单金额
			.append("usd_new_charges INTEGER DEFAULT 0,")// USD本期账单金额
			.append("min_payment INTEGER DEFAULT 0,")// RMB最低还款额
			.append("usd_min_payment INTEGER DEFAULT 0,")// USD最低还款额
			.append("new_balance INTEGER DEFAULT 0,")// RMB本期余额
			.append("usd_new_balance INTEGER DEFAULT 0,")// USD本期余额
			.append("adjustment INTEGER DEFAULT 0,")// 调整金额
			.append("interest INTEGER DEFAULT 0,")// 利息
			.append("integral INTEGER DEFAULT 0,")// 积分
			.append("integral_valid_until INTEGER DEFAULT 0,")// 积分有效期
			.append("integral_valid_date TEXT DEFAULT '',")// 积分到期日
			.append("last_balance INTEGER DEFAULT 0,")// 上期余额
			.append("last_payment INTEGER DEFAULT 0,")// 本期还款
			.append("is_return INTEGER DEFAULT 0,")// 本期是否已还
			.append("card_nums TEXT DEFAULT '',")// 对应卡号
			.append("ub_id INTEGER DEFAULT 0,")// 账单配置信息
			.append("mail_sender TEXT DEFAULT '',")// 账单对应邮件发送方
			.append("last_modify_time TEXT DEFAULT '',")// 最后更新时间
			.append("return_amount INTEGER DEFAULT 0,")// 还款金额
			.append("create_time TEXT DEFAULT '',")// 创建时间
			.append("sync_status TEXT DEFAULT '',")// 是否有更新标识
			.append("currency_type INTEGER DEFAULT 0")// 账单币种
			.append(")");
		// The last appended column, currency_type, has no trailing comma, so adding a column means
		// putting a comma after currency_type first, or the SQL fails to parse.
		return sb.toString();
	}
}
