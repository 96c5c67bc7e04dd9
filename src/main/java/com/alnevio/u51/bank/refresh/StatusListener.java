package com.alnevio.u51.bank.refresh;

/**
 * 登录监听器
 */
public interface StatusListener {

	/**
	 * 网银侦码过程消息。在网银取数据时，获取状态消息
	 * @param message 消息
	 */
	void onStatusMessage(String message);

}
