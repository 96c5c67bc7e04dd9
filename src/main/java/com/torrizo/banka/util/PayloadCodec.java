package com.torrizo.banka.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * The bridge's wire form: UTF-8 text as Base64, so that JSON passes through a pg:// call and
 * inside a javascript: URL's string literal unchanged.
 */
public final class PayloadCodec {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static String encode(String text) {
		return Base64.encodeToString(text.getBytes(UTF8), Base64.NO_WRAP);
	}

	public static String parsePayload(String payload) {
		return new String(Base64.decode(payload, Base64.DEFAULT), UTF8);
	}
}
