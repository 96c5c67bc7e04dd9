/*
 * Defines the CreditSurplus table, with one row of installment, repayment, consume, limit,
 * remaining and debt amounts per bank configuration, plus its content URI and DDL.
 */
package com.alnevio.u51.data.db.bill;

import android.net.Uri;
import android.provider.BaseColumns;

public final class CreditSurplus implements BaseColumns {

	public static final Uri contentUri = Uri.parse("content://com.alnevio.u51/credit_surplus");

	public static String createTableSql() {
		StringBuffer sb = new StringBuffer();
		// All amount columns are REAL with default 0, so a row inserted with only ub_id still
		// reads as a zero limit and zero debt.
		sb.append("CREATE TABLE IF NOT EXISTS CreditSurplus")
		  .append("(")
		  .append("_id INTEGER PRIMARY KEY AUTOINCREMENT,")
		  .append("ub_id INTEGER DEFAULT 0,")
		  .append("name_on_bill TEXT DEFAULT '',") 
		  .append("bank_id INTEGER DEFAULT 0,")//银行信息
		  .append("stage REAL DEFAULT 0,")//分期
		  .append("repayment REAL DEFAULT 0,")//还款
		  .append("consume REAL DEFAULT 0,")//消费
		  .append("credit_limit REAL DEFAULT 0,") //授信额度
		  .append("surplus REAL DEFAULT 0,") //剩余额度
		  .append("debt_amount REAL DEFAULT 0") //欠款额度
		  .append(")");
		return sb.toString();
	}
}
