package com.alnevio.u51.data.db.helper;

public class LocalDbHelper {
}
