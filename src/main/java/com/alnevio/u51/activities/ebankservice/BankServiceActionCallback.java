/*
 * A single no-argument callback that BankServiceRetryClickListener runs instead of popping the
 * fragment.
 */
package com.alnevio.u51.activities.ebankservice;

/**
 * 回调
 * 
 */
public interface BankServiceActionCallback {
	void onAction();
}
