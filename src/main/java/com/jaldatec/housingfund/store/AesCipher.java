/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, and carries the
 * ciphertext as Base64 text. Both directions use the one shared static iv array, so a value
 * decrypts only with the same iv contents and key it was encrypted with.
 */
package com.jaldatec.housingfund.store;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {
    /**
     * Public and mutable: changing its contents changes what both methods produce and accept.
     */
    public static byte[] iv = new byte[16];

    public static String encrypt(String input, String key)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        if (input == null) {
            return null;
        }

        byte[] valueByte = input.getBytes("UTF-8");
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        // The key string's UTF-8 bytes are used directly as the AES key, so they must be 16, 24 or
        // 32 bytes long, or init throws InvalidKeyException.
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        byte[] encryptedByte = cipher.doFinal(valueByte);
        // NO_PADDING drops the trailing '=' and NO_WRAP keeps the output on one line. decrypt
        // decodes with the same flags.
        String encryptedValue64 = Base64.encodeToString(encryptedByte,
                Base64.NO_PADDING | Base64.NO_WRAP);

        return encryptedValue64;
    }

    /**
     * Unlike encrypt, any failure here, such as bad Base64, a wrong key or bad padding, is caught
     * and printed, and the method returns the initial empty value instead of throwing.
     */
    public static String decrypt(String input, String key) {
        if (input == null) {
            return null;
        }
        String decryptedValue = "";
        try {
            byte[] decryptedValue64 = Base64.decode(input, Base64.NO_WRAP
                    | Base64.NO_PADDING);
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"),
                    "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            byte[] decryptedByte = cipher.doFinal(decryptedValue64);
            decryptedValue = new String(decryptedByte, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptedValue;
    }
}
