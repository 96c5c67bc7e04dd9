package com.alnevio.u51.data.db.dao;

public class SafeboxCardStore {
}
