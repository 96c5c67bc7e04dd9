/*
 * Serializable data item holding a title, content, an int status and a remark, with no checks on
 * any value.
 */
package com.alnevio.u51.data.model.item;

import java.io.Serializable;

/** 数据条目对象 */
public final class Entry implements Serializable {
	private String title;
	private String content;
	private int status;
	private String remark;

	public final int getStatus() {
		return this.status;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getTitle() {
		return this.title;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	/** The tag name. */
	public final String getName() {
		// Returns the title field, so getName and getTitle always agree.
		return title;
	}
}
