/*
 * Receives page-load outcomes: a null status means success, otherwise it holds an error text or
 * "timeout".
 */
package com.jaldatec.housingfund.account;

public interface LoadCallback {
	public void onResult(String status, Object data);
}
