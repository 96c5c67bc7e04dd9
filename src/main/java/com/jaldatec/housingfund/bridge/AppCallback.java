/*
 * No-op base for asynchronous replies; a non-null first argument means the call failed.
 */
package com.jaldatec.housingfund.bridge;

public class AppCallback {
	public void onResponse(String error, Object result) {
	}
}
