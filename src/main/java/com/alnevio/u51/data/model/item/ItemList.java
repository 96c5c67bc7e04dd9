/*
 * API response that carries a raw List of items, stored and returned as the same reference.
 */
package com.alnevio.u51.data.model.item;

import com.alnevio.u51.data.model.ApiResponse;

import java.util.List;

/**
 * 条目列表响应类
 */
public final class ItemList extends ApiResponse {
	private List items;

	public final void setItems(List items) {
		this.items = items;
	}

	public final List getItems() {
		return this.items;
	}
}
