/*
 * Called at most once per task, on the first in-progress reply.
 */
package com.alnevio.u51.emailimport;

import com.alnevio.u51.data.model.mail.MailInfo;

public interface StatusListener {

	public void onStatus(ImportTask task, MailInfo statusInfo);
	
}
