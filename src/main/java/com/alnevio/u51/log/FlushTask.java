/*
 * Undoes one flushPending increment; the run that brings the count to zero triggers a log rotation
 * and upload.
 */
package com.alnevio.u51.log;

/** 待处理计数归零时轮转并上传日志 */
final class FlushTask implements Runnable {
	@Override
	public final void run() {
		int count = LogManager.pendingCount.decrementAndGet();
		if (count == 0 && LogManager.instance != null) {
			LogManager.instance.rotateAndUpload();
		}
	}
}
