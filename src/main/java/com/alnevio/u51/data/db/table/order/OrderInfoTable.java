package com.alnevio.u51.data.db.table.order;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import com.alnevio.u51.data.model.order.OrderInfo;

import java.util.List;

/**
 * 首页提示记录表 (FpTip): the tips that TipsApi fetches, one row a tips log.
 */
public final class OrderInfoTable implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://com.alnevio.u51/fptip");

    public static String createTableSql() {
        return "CREATE TABLE IF NOT EXISTS FpTip(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "log_id INTEGER DEFAULT 0,tips_id INTEGER DEFAULT 0,tips_type INTEGER DEFAULT 0,"
                + "business INTEGER DEFAULT 0,content TEXT DEFAULT '',state INTEGER DEFAULT 0,"
                + "create_time TEXT DEFAULT '')";
    }

    /**
     * Stores each tip under the keys TipsApi reads it from.
     */
    public static void insert(Context context, List<OrderInfo> orders) {
        for (OrderInfo order : orders) {
            ContentValues values = new ContentValues();
            values.put("log_id", order.getStatus());
            values.put("tips_id", order.getUserId());
            values.put("tips_type", order.getCount());
            values.put("business", order.getCategory());
            values.put("content", order.getTitle());
            values.put("state", order.getAmount());
            values.put("create_time", order.getRemark());
            context.getContentResolver().insert(CONTENT_URI, values);
        }
    }
}
