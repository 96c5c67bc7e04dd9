/*
 * PollTask calls this when polling ends, with the list's token set to the recipient.
 */
package com.alnevio.u51.emailimport;

import com.alnevio.u51.data.model.mail.MailList;

public interface MailRecordListener
{
    void onBillRemoved(MailList mailList);
}
