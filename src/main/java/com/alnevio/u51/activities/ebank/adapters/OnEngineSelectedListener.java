/*
 * Callback receiving the EngineConfig of a selected refresh row.
 */
package com.alnevio.u51.activities.ebank.adapters;

import com.alnevio.u51.data.model.ebank.EngineConfig;

/**
 * 条目点击的监听器
 */
public interface OnEngineSelectedListener {
	void onEngineSelected(EngineConfig config);
}
