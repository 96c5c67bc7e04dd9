/*
 * Computes the MD5 digest of a string's bytes and renders it as 32 lowercase hexadecimal
 * characters. Both methods run the same steps and give the same output for the same input.
 */
package com.alnevio.u51.activities.safebox.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要，返回小写十六进制字符串
 *
 */
public final class Md5Util
{
    public static String md5(String content)
    {
        String s = "";
        MessageDigest messagedigest;
        try
        {
            messagedigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input can hash differently
            // on devices with different defaults.
            messagedigest.update(content.getBytes());
            byte abyte0[] = messagedigest.digest();
            StringBuilder builder= new StringBuilder(32);
            int j;
            int i;
        	for (i = 0; i < abyte0.length; i++)
            {
                // Masking with 0xff turns the signed byte into 0 to 255; without it a byte such as
                // -1 would print as ffffffff.
                j = abyte0[i] & 0xff;
                // Pads values below 16 to two digits, so 10 becomes 0a and the output stays 32
                // characters.
                if (j < 16)
                {
                	builder.append("0"+Integer.toHexString(j));
                }else
                {
                	builder.append(Integer.toHexString(j));
                }
            }
            s = builder.toString();
        }catch(NoSuchAlgorithmException e)
        {
            // If MD5 is unavailable, the method returns the empty string set above instead of
            // throwing.
            e.printStackTrace();
        }
        return s;
    }
    public static String md5Hex(String content)
    {
        String s = "";
        MessageDigest messagedigest;
        try
        {
            messagedigest = MessageDigest.getInstance("MD5");
            // Uses the same charset and the same hex formatting as md5.
            messagedigest.update(content.getBytes());
            byte abyte0[] = messagedigest.digest();
            StringBuilder builder= new StringBuilder(32);
            int j;
            int i;
        	for (i = 0; i < abyte0.length; i++)
            {
                j = abyte0[i] & 0xff;
                if (j < 16)
                {
                	builder.append("0"+Integer.toHexString(j));
                }else
                {
                	builder.append(Integer.toHexString(j));
                }
            }
            s = builder.toString();
        }catch(NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        return s;
    }
}
