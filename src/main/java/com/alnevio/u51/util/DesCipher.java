/*
 * Reversible string encryption with triple DES in ECB mode and PKCS5 padding: encrypt turns a
 * string's UTF-8 bytes into ciphertext written as upper-case hex, and decrypt parses that hex back
 * to bytes and decrypts them. Both methods build the key the same way, which decrypt relies on to
 * invert encrypt, and both return null instead of throwing.
 */
package com.alnevio.u51.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public final class DesCipher {
	/**
	 * Encrypts with 3DES and returns upper-case hex.
	 */
	public static String encrypt(String strEn) {
		if (TextUtils.isEmpty(strEn)) {
			return null;
		}
		
		try {
			byte[] strkey = "REPLACE_WITH_24_BYTE_KEY".getBytes("UTF-8");
			byte[] strEnByte = strEn.getBytes("UTF-8");
			DESedeKeySpec dks = new DESedeKeySpec(strkey);
			SecretKey securekey = SecretKeyFactory.getInstance("desede").generateSecret(dks);
			Cipher cipher = Cipher.getInstance("desede/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, securekey);
			// Padding rounds the ciphertext up to whole 8-byte blocks, so 5 input bytes give 8
			// bytes (16 hex characters) and 8 input bytes give 16 bytes.
			byte[] ciphertxt = cipher.doFinal(strEnByte);
			return bytesToHex(ciphertxt);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Converts bytes to an upper-case hex string.
	 */
	private static String bytesToHex(byte[] bytes) {
		String result = "";
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF maps a negative byte to 0–255 before conversion, and single digits
			// are zero-padded, so -1 gives "FF" and 10 gives "0A".
			String hexString = Integer.toHexString(bytes[i] & 0xFF);
			hexString = hexString.toUpperCase(Locale.US);
			if (hexString.length() == 1) {
				hexString = '0' + hexString;
			}
			result += hexString;
		}
		return result;
	}

	/**
	 * Decrypts a hex string produced by {@link #encrypt(String)}.
	 */
	public static String decrypt(String strDe) {
		if (TextUtils.isEmpty(strDe)) {
			return null;
		}
		try {
			byte[] strkey = "REPLACE_WITH_24_BYTE_KEY".getBytes("UTF-8");
			byte[] strDeByte = hexToBytes(strDe);
			DESedeKeySpec dks = new DESedeKeySpec(strkey);
			SecretKey securekey = SecretKeyFactory.getInstance("desede").generateSecret(dks);
			Cipher cipher2 = Cipher.getInstance("desede/ECB/PKCS5Padding");
			cipher2.init(Cipher.DECRYPT_MODE, securekey);
			// Any failure while decoding the hex or decrypting is caught and gives null.
			return new String(cipher2.doFinal(strDeByte), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static byte[] hexToBytes(String s) {
		if (s != null) {
			s = s.trim();
			int len = s.length();
			// Null, empty and odd-length strings give null, as does any pair that is not hex; each
			// pair is decoded with a 0x prefix, so "FF" becomes 255 and then the byte -1.
			if (len == 0 || len % 2 == 1)
				return null;

			byte[] b = new byte[len / 2];
			try {
				for (int i = 0; i < s.length(); i += 2) {
					b[i / 2] = (byte) Integer.decode("0x" + s.substring(i, i + 2)).intValue();
				}
				return b;
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}
}
