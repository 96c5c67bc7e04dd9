/*
 * Called when an import ends; the flag is true only on full success.
 */
package com.alnevio.u51.emailimport;

public interface FinishListener {

	public void onFinished(ImportTask task, String message, boolean success/*成功true,失败false*/);
	
}
