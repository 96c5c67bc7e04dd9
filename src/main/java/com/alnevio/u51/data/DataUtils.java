package com.alnevio.u51.data;

public class DataUtils {
}
