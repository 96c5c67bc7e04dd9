/*
 * Picks one cache directory per cache name and maps keys to files in it. The directory sits under
 * u51 on external storage when that is mounted, and is the app's internal cache directory
 * otherwise.
 */
package com.alnevio.u51.cache;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** 图片文件缓存 */
public final class FileCache {
	/** 缓存目录实例 */
	private File dir;

	public FileCache(Context context, String cacheName) {
		// Find the dir to save cached images
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File u51Dir = new File(Environment.getExternalStorageDirectory(), "u51");
			if (!u51Dir.exists()) {
				u51Dir.mkdirs();
			}
			File cd = new File(u51Dir, cacheName);
			if (!cd.exists()) {
				cd.mkdirs();
			}
			dir = cd;
		} else {
			dir = context.getCacheDir();
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	public final File fileFor(String key) {
		// The file name is the decimal String.hashCode of the key, which can be negative such as
		// -12345, so keys with equal hashes share one file.
		String filename = "" + key.hashCode();
		return new File(dir, filename);
	}

	public final void clear() {
		if (dir != null) {
			// Only direct children are deleted, and File.delete does not remove a non-empty
			// subdirectory.
			File[] list = dir.listFiles();
			if (list != null) {
				for (File f : list) {
					f.delete();
				}
			}
		}
	}
}
