package com.alnevio.u51.data.prefs;

public class PrefsUtils {
}
