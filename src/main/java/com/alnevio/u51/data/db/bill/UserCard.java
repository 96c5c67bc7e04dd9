/*
 * Defines the UserCard table for the cards a user holds under a bank configuration (ub_id), plus
 * annual-fee reminder fields, with its content URI and DDL.
 */
package com.alnevio.u51.data.db.bill;

import android.net.Uri;
import android.provider.BaseColumns;

public final class UserCard implements BaseColumns {

	public static final Uri contentUri = Uri.parse("content://com.alnevio.u51/usercard");

	public static String createTableSql() {
		StringBuffer sb = new StringBuffer();
		// The columns up to annual_fee_auto_id have defaults, but annual_date through curr_count
		// are bare TEXT with no default. Any of those left out of an insert reads back as NULL
		// rather than an empty string, so code reading them should expect null.
		sb.append("CREATE TABLE IF NOT EXISTS UserCard").append("(")
			.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,")// 主键
			.append("auto_id INTEGER DEFAULT 0,")// 服务端标识信息
			.append("user_id INTEGER DEFAULT 0,")// 账单所属用户
			.append("ub_id INTEGER DEFAULT 0,")// 账单配置信息
			.append("bank_id INTEGER DEFAULT 0,")// 账单所属银行
			.append("card_num TEXT DEFAULT '',")// 卡号
			.append("status INTEGER DEFAULT 0,")// 卡是否删除
			.append("card_fee INTEGER DEFAULT 0,")// 服务费：首次年费
			.append("fee_month INTEGER DEFAULT 0,")// 收费月份
			.append("name_on_card TEXT DEFAULT '',")// 持信卡人姓名
			.append("full_card_num TEXT DEFAULT '',")// 完整卡号
			.append("id_no TEXT DEFAULT '',")// 身份证号码
			.append("true_name TEXT DEFAULT '',")// 真实姓名
			.append("alias TEXT DEFAULT '',")// 卡备注
			.append("sync_status TEXT DEFAULT '',")// 是否有数据更新
			.append("annual_fee_auto_id INTEGER DEFAULT 0,")// 银行卡年费提醒相关信息
			.append("annual_date TEXT,").append("annual_times TEXT,").append("annual_amount TEXT,")
			.append("annual_coins TEXT,").append("secret_info TEXT,").append("bank_name TEXT,")
			.append("card_type TEXT,").append("is_set_annual_fee TEXT,").append("curr_amount TEXT,")
			.append("curr_count TEXT")
			.append(")");
		return sb.toString();
	}
}
