/*
 * API response that carries a single Entry, which stays null until set.
 */
package com.alnevio.u51.data.model.item;

import com.alnevio.u51.data.model.ApiResponse;

/**
 * 单个条目响应类
 */
public final class ItemHolder extends ApiResponse {
	private Entry entry;

	public final void setEntry(Entry entry) {
		this.entry = entry;
	}

	public final Entry getEntry() {
		return this.entry;
	}
}
