package com.alnevio.u51.data.db.dao.bill2;

public class BillStore {
}
