package com.alnevio.u51.bank.refresh;

/**
 * 错误消息监听器
 */
public interface ErrorMessageListener {

	/**
	 * 错误消息
	 * @param msg 错误消息
	 */
	void onErrorMessage(String msg);

}
