package com.alnevio.u51.data.db.dao.bill;

public class BillLineStore {
}
