package com.alnevio.u51.data.db.dao.line;

public class BillLineDao {
}
