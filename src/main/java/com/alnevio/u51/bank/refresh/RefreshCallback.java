package com.alnevio.u51.bank.refresh;

import com.alnevio.u51.data.model.ebank.EngineResultConfigs;

/**
 * 刷新结果回调类
 */
public interface RefreshCallback {

	/**
	 * 开始刷新
	 */
	void onRefreshStart();

	/**
	 * @param result 刷新结果
	 */
	void onRefreshResult(EngineResultConfigs result);
}
