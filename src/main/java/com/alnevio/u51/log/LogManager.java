/*
 * Singleton that records app events to a FileLogger store and sends them to a server. init must
 * run first, because getInstance returns the field it sets and flushPending dereferences that
 * field. logEvent adds the app version, the current time and AppDataHolder's amount and balance,
 * and write opens the store lazily. Rotation happens past 1000 entries, or when FlushTask brings
 * the pending count to zero. rotateAndUpload renames the current log, closes the store and uploads
 * the directory on a new thread.
 */
package com.alnevio.u51.log;

import android.content.Context;
import android.os.Handler;

import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.logging.FileLogger;
import com.alnevio.u51.logging.Logger;
import com.alnevio.u51.util.DeviceUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

/** 日志管理 */
public final class LogManager {
	/** 执行器 */
	private static Handler handler = new Handler();
	/**
	 * Shared with FlushTask: flushPending raises it, each FlushTask run lowers it, and rotation
	 * happens only when it returns to zero.
	 */
	static AtomicInteger pendingCount = new AtomicInteger(0);
	private static Runnable flushTask = new FlushTask();
	/** 单例 */
	static LogManager instance;
	private Logger store;
	Context appContext;
	private String deviceInfo;
	/** 下次写入前是否需要打开存储 */
	private boolean needsInit = true;

	private LogManager(Context context) {
		this.appContext = context;
		this.store = new FileLogger(appContext.getApplicationContext());
		this.deviceInfo = DeviceUtils.getAppVersionName(appContext);
	}

	/**
	 * 获取日志信息管理实例
	 * 
	 */
	public static LogManager getInstance() {
		return instance;
	}

	/**
	 * 初始化方式。
	 * 
	 * @param context
	 *            上下文对象
	 */
	public static void init(Context context) {
		instance = new LogManager(context);
	}

	/**
	 * 写信息到日志，条数超过 1000 时轮转并上传
	 */
	private synchronized void write(String category, String action, String label, String value,
			String extra, long time, double amount, double balance) {
		try {
			if (needsInit) {
				try {
					openStore();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Cleared even when opening failed, so the write below is still attempted.
				needsInit = false;
			}
			store.write(category, action, label, value, extra, time, amount, balance);
			if (store.getCount() > 1000) {
				rotateAndUpload();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 增加待处理计数，存储未就绪时关闭存储。
	 */
	public static void flushPending() {
		pendingCount.incrementAndGet();
		// Closing a store that is not ready sets needsInit, so the next write reopens it.
		if (!instance.isSendable()) {
			try {
				instance.closeStore();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void scheduleFlush() {
		// Each call posts the same task again. It runs 5000 ms later on the Looper of the thread
		// that initialised this class.
		handler.postDelayed(flushTask, 5000L);
	}

	private synchronized void openStore() throws IOException {
		store.open();
	}

	private synchronized void closeStore() throws IOException {
		store.close();
		needsInit = true;
	}

	/** 存储是否就绪 */
	private synchronized boolean isSendable() {
		return store.isReady();
	}

	/**
	 * 记录事件日志
	 */
	public final void logEvent(String category, String action, String label, String value) {
		AppDataHolder dataHolder = AppDataHolder.getInstance();
		double amount = dataHolder.getAmount();
		double balance = dataHolder.getBalance();
		write(category, action, label, value, deviceInfo, System.currentTimeMillis(), amount,
				balance);
	}

	/**
	 * 轮转当前日志文件并上传日志目录到服务器。
	 */
	public final synchronized void rotateAndUpload() {
		if (DeviceUtils.isNetworkAvailable(appContext) && store != null
				&& store instanceof FileLogger) {
			FileLogger fileLogger = (FileLogger) store;
			File logFile = fileLogger.getLogFile();
			File logDir = fileLogger.getLogDir();
			if (logFile != null && logFile.exists() && logFile.length() > 0 && logDir != null) {
				String fileName = LogUploader.generateFileName();
				File newFile = new File(logDir, fileName);
				// The new name matches LogUploader's prefix and suffix filter, which is what makes
				// this file eligible for upload.
				logFile.renameTo(newFile);

				try {
					closeStore();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// The upload runs even when nothing was renamed, so files left by earlier failed
			// uploads are tried again.
			new Thread(new UploadTask(this, logDir)).start();
		}
	}
}
