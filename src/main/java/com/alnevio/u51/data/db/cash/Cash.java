/*
 * Defines the Cash table of manually recorded cash spending, holding amount, category, location,
 * tags and edit state per user, plus its content URI and DDL.
 */
package com.alnevio.u51.data.db.cash;

import android.net.Uri;
import android.provider.BaseColumns;

public final class Cash implements BaseColumns {

	public static final Uri contentUri = Uri
			.parse("content://com.alnevio.u51/cash");

	public static String createTableSql() {
		StringBuffer sb = new StringBuffer();
		// pos_x holds longitude and pos_y latitude, both REAL and defaulting to 0. A row saved
		// without a location therefore has coordinates 0,0, and these columns alone can't tell it
		// from a real point there.
		sb.append("CREATE TABLE IF NOT EXISTS Cash").append("(")
				.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,") // 主键
				.append("auto_id INTEGER DEFAULT 0,") // 服务端 记录Id 用于辨识记录
				.append("user_id INTEGER DEFAULT 0,") // 记录所属用户信息
				.append("pay_date TEXT DEFAULT '',") // 挂账日期
				.append("amount REAL DEFAULT 0,") // 支出金额
				.append("description TEXT DEFAULT '',") // 挂账描述
				.append("category INTEGER DEFAULT 0,") // 消费分类
				.append("pos_x REAL DEFAULT 0,") // 经度
				.append("pos_y REAL DEFAULT 0,") // 纬度
				.append("address TEXT DEFAULT '',") // 位置信息
				.append("tag TEXT DEFAULT '',") // 标签
				.append("atm INTEGER DEFAULT 0,") // 是否取现
				.append("status INTEGER DEFAULT 0,") // 状态
				.append("create_time TEXT DEFAULT '',") // 创建时间
				.append("last_modify_time TEXT DEFAULT '',") // 更新时间
				.append("flag_update INTEGER DEFAULT 0") // 标志是否编辑
				.append(")");
		return sb.toString();
	}

}
