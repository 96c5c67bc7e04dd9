/*
 * Called by the poll loop for server codes that end the import.
 */
package com.alnevio.u51.emailimport;

import com.alnevio.u51.data.model.mail.MailInfo;

public interface ErrorListener {

	public void onError(ImportTask task, MailInfo errorInfo);
	
}
