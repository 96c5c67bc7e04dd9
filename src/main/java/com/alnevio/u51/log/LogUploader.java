/*
 * Names rotated log files and uploads them. Each file in the directory whose name starts with
 * tmplog and ends with .txt is gzipped to tmp.gzip beside it and sent with the current user id.
 * Both files are deleted only when the response code is 0; otherwise the log stays for a later
 * pass.
 */
package com.alnevio.u51.log;

import android.content.Context;

import com.alnevio.u51.api.ActionLogUploader;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.ApiResponse;

import java.io.File;

/** 日志文件上传 */
public final class LogUploader {
	private static String filePrefix = "tmplog";
	private static String fileSuffix = ".txt";

	/** 生成日志文件名 */
	public static String generateFileName() {
		StringBuilder sb = new StringBuilder();
		// For example, a clock value of 123 gives tmplog123.txt.
		sb.append(filePrefix).append(System.currentTimeMillis()).append(fileSuffix);
		return sb.toString();
	}

	/**
	 * Upload log files
	 * 
	 * @param context
	 *            context object
	 * @param dir
	 *            the directory that contains log files
	 */
	public synchronized static void uploadLogFiles(Context context, File dir) {
		if (context == null || dir == null) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("uploadLogFiles : ").append(dir.getAbsolutePath());
		File[] files = dir.listFiles();
		if (files != null && files.length > 0) {
			for (File file : files) {
				String name = file.getName();
				if (file.isFile() && name != null && name.startsWith(filePrefix)
						&& name.endsWith(fileSuffix)) {
					sb.setLength(0);
					sb.append("update file = ").append(name);

					AppDataHolder holder = AppDataHolder.getInstance();
					String userId = holder.getUserId();

					File parentDir = file.getParentFile();
					// Every file reuses the one tmp.gzip name, and the class-level lock on this
					// method keeps two uploads from writing it at the same time. A leftover copy
					// is removed first.
					File gzipFile = new File(parentDir, "tmp.gzip");
					if (gzipFile.exists()) {
						gzipFile.delete();
					}

					try {
						GzipUtils.gzipFile(file, gzipFile);
						sb.setLength(0);
						sb.append("gzip file : ").append(gzipFile.getAbsolutePath());
						sb.setLength(0);
						sb.append("gzip file size = ").append(gzipFile.length());
						sb.setLength(0);
						sb.append("src file size = ").append(file.length());

						ApiResponse response = ActionLogUploader.uploadLog(context, userId, gzipFile);
						if (response != null && response.getCode() == 0) {
							file.delete();
							gzipFile.delete();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
