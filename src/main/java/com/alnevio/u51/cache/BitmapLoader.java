/*
 * Loads bitmaps for a URI through a file cache: load decodes the cached file if one exists, and
 * otherwise downloads the bytes into that file and decodes it. Decoding takes two passes, reading
 * only the image size first and then sampling the image down toward about 128x128 pixels.
 * fetchBitmap decodes straight from the network with no cache and no sampling. toPngBytes encodes
 * a bitmap as PNG and recycles it. Failures are printed and return null rather than throwing.
 */
package com.alnevio.u51.cache;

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
import java.net.URLConnection;

/**
 * 图片加载对象
 */
public final class BitmapLoader {
	/**
	 * Read by decodeFile to decide whether to apply a sample size; load and downloadToFile reset
	 * it to false before any decode.
	 */
	private static boolean skipSampling = false;

	/** 按约 128x128 像素的目标面积计算解码采样率 */
	private static int computeSampleSize(BitmapFactory.Options options) {
		int targetSize = 128;
		// The area ratio is computed in double arithmetic, then square-rooted into a linear
		// factor. For 1024x768 the ratio is 48, the root is about 6.93 and i is 7; a zero-sized
		// image gives i = 0.
		int i = (int) Math.ceil(Math.sqrt((double) options.outWidth * options.outHeight
				/ (targetSize * targetSize)));
		// Up to 8 the factor is rounded up to a power of two, so 7 becomes 8 and 0 or 1 becomes 1.
		// Above 8 it is rounded up to a multiple of 8, so 4000x3000 gives i = 28 and the method
		// returns 32.
		if (i <= 8) {
			int n = 1;
			while (n < i) {
				n <<= 1;
			}
			return n;
		} else {
			i = (i + 7) / 8 * 8;
		}
		return i;
	}

	public static Bitmap load(FileCache fcache, String uri) {		
		skipSampling = false;
		File f = fcache.fileFor(uri);
		if (f.exists()) {
			// A cached file that fails to decode falls through to a fresh download, which
			// overwrites it.
			Bitmap result = decodeFile(f);
			if (result != null) {
				return result;
			}
		}

		return downloadToFile(uri, f);
	}

	private static Bitmap decodeFile(File f) {
		FileInputStream fis = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first pass fills only outWidth and outHeight. It consumes the stream, so the
			// stream is closed and the file reopened for the real decode.
			opts.inJustDecodeBounds = true;
			fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, opts);
			fis.close();
			if (!skipSampling) {
				opts.inSampleSize = computeSampleSize(opts);
			}
			opts.inJustDecodeBounds = false;
			fis = new FileInputStream(f);
			return BitmapFactory.decodeStream(fis, null, opts);
		} catch (Exception e) {
			return null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 根据地址加载图片
	 * 
	 * @param URL
	 *            图片地址
	 */
	public static Bitmap fetchBitmap(String URL) {
		// 初始化图
		Bitmap map = null;

		try {
			URL aURL = new URL(URL);
			URLConnection conn = aURL.openConnection();
			conn.setConnectTimeout(15000);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			InputStream is = conn.getInputStream();
			// Decodes at full size with no sampling, and returns null if the data is not a
			// decodable image or any step throws.
			map = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 返回图片
		return map;
	}

	private static Bitmap downloadToFile(String url, File f) {
		InputStream in = null;
		OutputStream out = null;
		HttpURLConnection conn = null;

		// First download the image to local cache, then load it
		try {
			URL u = new URL(url);
			conn = (HttpURLConnection) u.openConnection();
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.setInstanceFollowRedirects(true);
			in = conn.getInputStream();
			// The download is written to the cache file first, so the next load for the same URI
			// can decode it without the network.
			out = new FileOutputStream(f);
			copyStream(in, out);
			skipSampling = false;
			return decodeFile(f);
		} catch (Exception ex) {
			ex.printStackTrace();
			// out is non-null only once the cache file has been opened for writing, so a failure
			// before that leaves any existing file untouched.
			if (out != null) {
				f.delete();
			}
			return null;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static void copyStream(InputStream is, OutputStream os) {
		try {
			byte[] bytes = new byte[1024];
			while (true) {
				// A read or write error is passed on to the caller, which discards the partial
				// file.
				int count = is.read(bytes, 0, 1024);
				if (count == -1) {
					return;
				}
				os.write(bytes, 0, count);
			}
		} catch (Exception ex) {
			// Wrapping the exception in an unchecked one lets an IOException pass through
			// copyStream's signature to downloadToFile's catch.
			throw new RuntimeException(ex);
		}
	}

	/**
	 * 将位图对象转换为PNG图片字节数组
	 * 
	 * @param bitmap
	 *            位图对象
	 * @return 字节数组
	 */
	public static byte[] toPngBytes(Bitmap bitmap) {
		byte[] result = null;
		try {
			if (bitmap != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				result = baos.toByteArray();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bitmap != null) {
				// The bitmap is recycled even when compression succeeds, so the caller must not
				// use it after this call; a null bitmap yields null.
				bitmap.recycle();
			}
		}
		return result;
	}
}
