/*
 * Downloads an image URL to a local file and decodes it shrunk to roughly 16384 pixels; it also
 * encodes bitmaps as PNG. downloadBitmap copies the HTTP body into the file with copyStream and
 * sets the shared downloaded flag. decodeSampled then reads the image bounds once and decodes
 * again using the sample size from calcSampleSize. Any failure yields null.
 */
package com.torrizo.banka.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class BitmapUtils {
	
	private static boolean downloaded = false;

	private static int calcSampleSize(BitmapFactory.Options option) {
		// The sample size is the ceiling of sqrt(pixels / 16384), rounded to a power of two up to
		// 8 and otherwise up to a multiple of 8. Example: 1024x1024 gives 8 and stays 8, while
		// 4000x3000 gives ceil(27.06)=28, which rounds to 32.
		int sampleSize = (int) Math.ceil(Math.sqrt((double) option.outWidth * option.outHeight / (1 << 14)));
		int size = 1;
		if (sampleSize <= 8) {
			while (size < sampleSize) {
				size <<= 1;
			}
		} else {
			size = ((sampleSize + 7) / 8) * 8;
		}
		return size;
	}

	private static Bitmap decodeSampled(File imgFile) {
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			InputStream is = new FileInputStream(imgFile);
			BitmapFactory.decodeStream(is, null, o);
			is.close();
			// downloadBitmap sets the flag before calling here, so a downloaded image is always
			// sampled.
			if (downloaded) {
				o.inSampleSize = calcSampleSize(o);
			}
			o.inJustDecodeBounds = false;
			InputStream is2 = new FileInputStream(imgFile);
			Bitmap bmp = BitmapFactory.decodeStream(is2, null, o);
			is2.close();
			return bmp;
		} catch (Exception e) {
			return null;
		}
	}

	public static Bitmap downloadBitmap(String fileUrl, File localFile) {
		HttpURLConnection conn = null;
		InputStream is = null;
		OutputStream os = null;
		try {
			URL url = new URL(fileUrl);
			conn = (HttpURLConnection) url.openConnection();
			// Connect and read timeouts are 30 seconds; a timeout lands in the catch, and the
			// method returns null.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setInstanceFollowRedirects(true);
			is = conn.getInputStream();
			os = new FileOutputStream(localFile);
			copyStream(is, os);
			downloaded = true;
			Bitmap bmp = decodeSampled(localFile);
			return bmp;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				if (is != null) {
					is.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	private static void copyStream(InputStream is, OutputStream os) {
		final int buffer_size = 1024;
		try {
			byte[] bytes = new byte[buffer_size];
			for (;;) {
				// A read or write error is passed on, so the caller returns null instead of
				// decoding a partial file.
				int count = is.read(bytes, 0, buffer_size);
				if (count == -1) {
					break;
				}
				os.write(bytes, 0, count);
			}
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}
	
	

	public static byte[] toPngBytes(Bitmap bmp) {
		byte[] ret = null;
		if (bmp != null) {
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
				ret = baos.toByteArray();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (bmp != null) {
					// The input bitmap is recycled whether or not compression succeeds, so callers
					// must not draw it afterwards.
					bmp.recycle();
				}
			}
		}
		return ret;
	}
}
