package com.alnevio.u51.bank.refresh;

/**
 * 引擎生命周期监听器
 */
public interface ProgressMessageListener {

	/**
	 * 消息回调
	 * @param msg 消息
	 */
	void onMessage(String msg);

}
