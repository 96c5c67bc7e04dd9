/*
 * Callback receiving the list position of a row confirmed for deletion.
 */
package com.alnevio.u51.activities.ebank.adapters;

/**
 * 删除的监听器
 *
 */
public interface OnItemDeleteListener {

	void onDelete(int position);
}
