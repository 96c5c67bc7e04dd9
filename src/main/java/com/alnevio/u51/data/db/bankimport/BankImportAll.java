package com.alnevio.u51.data.db.bankimport;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 主动导入所有信息
 */
public final class BankImportAll implements BaseColumns { 

	public static final Uri contentUri = Uri
			.parse("content://com.alnevio.u51/bank_import_all");

	/**
	 * Every column has a default, so a row inserted with only cmdId has state 0. That lies outside
	 * the 1–4 task states listed below.
	 */
	public static String createTableSql() {
		StringBuffer sb = new StringBuffer();
		// Column names here are camelCase (bankID, cmdId), unlike bank_id elsewhere. SQLite
		// matches names case-insensitively, so bankid resolves but bank_id does not.
		sb.append("CREATE TABLE IF NOT EXISTS BankImportAll")
			.append("(")
			.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,")//主键
			.append("bankID INTEGER DEFAULT 0,")//银行id
			.append("accountId INTEGER DEFAULT 0,")//对于code等于0 且开通网银快捷的用户，服务器将同步成功的accountID回传给客户端
			.append("cmdId INTEGER DEFAULT 0,")//用户每次请求服务端分配的唯一ID
			.append("model INTEGER DEFAULT 0,")//开通模式 0-普通网银,1-网银快捷
			.append("type INTEGER DEFAULT 0,")//code取值 定义为0表示基本用户信息 1-表示账单 2-表示交易流水
			.append("state INTEGER DEFAULT 0,")//任务状态 1表示执行中 2表示需要用户补充验证资料 3表示补充验证资料后等待采集结果 4表示采集任务结束
			.append("rate INTEGER DEFAULT 0,")//任务进度
			.append("verifyShow INTEGER DEFAULT 0,")//是否要展示验证图片:0表示不显示 1表示显示
			.append("verifyType INTEGER DEFAULT 0,")//验证方式:0表示图片验证码  1表示动态短信验证码  2表示动态K宝验证码  3表示问题验证方式
			.append("adds INTEGER DEFAULT 0,")//新增记录数
			.append("modifys INTEGER DEFAULT 0,")//修改记录数
			.append("deletes INTEGER DEFAULT 0,")//删除记录数
			.append("complete INTEGER DEFAULT 0,")//任务完成
			.append("bankToken TEXT DEFAULT '',") 
			.append("msg TEXT DEFAULT '',") 
			.append("result_list TEXT DEFAULT '',") 
			.append("trueName TEXT DEFAULT '',")//使用者真实姓名
			.append("verifyUrl TEXT DEFAULT '',")//验证图片url地址
			.append("bankName TEXT DEFAULT '',")//银行卡名称
			.append("cardNum TEXT DEFAULT '',")//卡号
			.append("modify_time TEXT DEFAULT '',")//更新时间
			.append("result TEXT DEFAULT ''") 
			.append(")");
		return sb.toString();
	}

}
