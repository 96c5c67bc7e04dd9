package com.alnevio.u51.data.db.dao.loan;

public class LoanDao {
}
