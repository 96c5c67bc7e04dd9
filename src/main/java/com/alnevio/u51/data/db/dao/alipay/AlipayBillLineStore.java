package com.alnevio.u51.data.db.dao.alipay;

public class AlipayBillLineStore {
}
