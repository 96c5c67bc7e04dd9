package com.alnevio.u51.data.db.table.order;

public class OrderInfoTable {
}
