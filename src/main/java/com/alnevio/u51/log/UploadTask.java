/*
 * Background job started by rotateAndUpload that hands the manager's app context and the log
 * directory to LogUploader, printing any exception.
 */
package com.alnevio.u51.log;

import java.io.File;

/** 上传日志目录中文件的任务 */
final class UploadTask implements Runnable {
	final LogManager manager;
	/**
	 * Holds the log directory, not a single file.
	 */
	final File file;

	UploadTask(LogManager manager, File file) {
		this.manager = manager;
		this.file = file;
	}

	@Override
	public final void run() {
		try {
			LogUploader.uploadLogFiles(manager.appContext, file);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
