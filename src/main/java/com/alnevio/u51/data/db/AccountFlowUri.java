package com.alnevio.u51.data.db;

public class AccountFlowUri {
}
