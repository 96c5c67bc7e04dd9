package com.alnevio.u51.bank.refresh;

import java.util.List;

/**
 * 获取结果回调类
 */
public interface ListCallback {

	/**
	 * 获取结果
	 */
	void onListLoaded(List banks);

}
