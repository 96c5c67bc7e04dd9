/*
 * Receives the login result with the stored-email count; onCancelled fires when the task starts.
 */
package com.alnevio.u51.emailimport;

import com.alnevio.u51.data.model.mail.MailSyncState;

public interface ImportLoginCallback {
	
	public void onResult(ImportLoginTask task, MailSyncState mailSyncState, int accountID);

	public void onCancelled();
}
