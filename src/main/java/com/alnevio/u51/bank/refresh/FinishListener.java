package com.alnevio.u51.bank.refresh;

/**
 * 侦码结束
 */
public interface FinishListener {

	/**
	 * 网银侦码完成
	 */
	void onFinished();

}
