package com.alnevio.u51.bank.refresh;

/**
 * Progress is reported as a current count out of a total, not as a percentage.
 */
public interface ProgressCallback {

	/**
	 * 进度条回调方法
	 * @param current 当前数字
	 * @param total 总数字
	 * @param message 消息
	 */
	void onProgressMessage(int current, int total, String message);

	/**
	 * 进度条当前进度
	 * @param current 当前数字
	 * @param total 总数字
	 */
	void onProgress(int current, int total);

	/**
	 * 错误回调
	 * @param message 错误消息
	 */
	void onError(String message);

}
