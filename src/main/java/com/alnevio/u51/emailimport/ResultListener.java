/*
 * Receives every server reply and each error the poll loop builds itself.
 */
package com.alnevio.u51.emailimport;

import com.alnevio.u51.data.model.mail.MailInfo;

public interface ResultListener {

	public void onResult(MailInfo resultInfo);
	
}
