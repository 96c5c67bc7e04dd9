/*
 * Compresses one file into another in gzip format, 1024 bytes at a time, overwriting the target
 * and leaving the source in place.
 */
package com.alnevio.u51.log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * gzip compress utility (using java gzip library)
 */
public final class GzipUtils {
	public static void gzipFile(File file, File tmp) throws IOException {
		FileInputStream fis = new FileInputStream(file);

		FileOutputStream fos = new FileOutputStream(tmp);
		GZIPOutputStream gzos = new GZIPOutputStream(fos);

		int count;
		byte data[] = new byte[1024];
		while ((count = fis.read(data, 0, 1024)) != -1) {
			gzos.write(data, 0, count);
		}

		// finish writes the remaining compressed data and the gzip trailer before the streams are
		// closed.
		gzos.finish();
		gzos.flush();
		gzos.close();

		fis.close();
	}

}
