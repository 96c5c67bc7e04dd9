/*
 * Gives the UserBankAccount table a content URI and builds its CREATE TABLE statement. The URI
 * path ebank_account differs from the table name, so code pairing the two has to use both strings
 * as written.
 */
package com.alnevio.u51.data.db.schema;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 用户对应银行账号表
 */
public final class UserBankAccountContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://com.alnevio.u51/ebank_account");

    /**
     * 建表语句
     * 
     * @return 建表语句
     */
    public static String createTableSql() {
        StringBuffer sb = new StringBuffer();

        // Text columns default to '', but the INTEGER ones such as account_id, logined and cmd_id
        // have none. When left out of an insert, those integer columns read back as NULL rather
        // than 0.
        sb
        .append("CREATE TABLE IF NOT EXISTS UserBankAccount(")
        .append("_id INTEGER PRIMARY KEY AUTOINCREMENT,")
        .append("user_id TEXT DEFAULT '',")
        .append("account_id INTEGER,")
        .append("bank_id INTEGER,")
        .append("login_model INTEGER,")
        .append("login_type INTEGER,")
        .append("login_key TEXT DEFAULT '',")
        .append("login_psw TEXT DEFAULT '',")
        .append("logined INTEGER,")
        .append("logined_time TEXT DEFAULT '',")
        .append("last_login_time TEXT DEFAULT '',")
        .append("last_login_state INTEGER,")
        .append("people_id TEXT DEFAULT '', ")
        .append("cmd_id INTEGER,")
        .append("bill_lines TEXT DEFAULT '', ")
        .append("cmd_data TEXT DEFAULT '' )");
        
        return sb.toString();
    }
    
}
