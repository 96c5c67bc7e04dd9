/*
 * API response that carries a raw List of entries; the element type is not checked here.
 */
package com.alnevio.u51.data.model.item;

import com.alnevio.u51.data.model.ApiResponse;

import java.util.List;

/** 数据条目列表响应对象 */
public final class EntryList extends ApiResponse {
	private List entries;

	public final void setEntries(List entries) {
		this.entries = entries;
	}

	public final List getEntries() {
		return this.entries;
	}
}
