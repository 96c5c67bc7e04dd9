package com.alnevio.u51.data.db.dao.debit;

public class DebitBillLineStore {
}
