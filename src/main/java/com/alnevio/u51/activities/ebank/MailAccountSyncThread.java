/*
 * Removes a mail account on a background thread. It first deletes the local row matching the user
 * id and the account's code from the mail-account content provider. It then asks the server to
 * delete the account, trying up to three times until a response has code 0. A null account does
 * nothing.
 */
package com.alnevio.u51.activities.ebank;

import android.content.Context;

import com.alnevio.u51.api.mail.MailAccountDeleteApi;
import com.alnevio.u51.data.db.schema.MailAccountContract;
import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.data.model.mail.MailRecord;

/**
 * 邮箱同步线程.
 */
final class MailAccountSyncThread extends Thread {

    final ImportEmailFragment fragment;

    private Context context;

    private MailRecord account;

    private String userId;

    private String password;

    /**
     * 构造函数.
     * 
     * @param userId
     * @param password
     */
    public MailAccountSyncThread(ImportEmailFragment fragment, Context context, String userId, String password,
            MailRecord addAccount) {
        this.fragment = fragment;
        // The context passed in must be non-null, or the constructor throws NullPointerException.
        this.context = context.getApplicationContext();
        this.userId = userId;
        this.password = password;
        this.account = addAccount;
    }

    @Override
    public final void run() {
        super.run();
        if (account != null) {
            // delete
            context.getContentResolver().delete(MailAccountContract.CONTENT_URI,
                    "user_id = ? and mail_account = ?", new String[] {userId, account.getCode()});

            // The local delete has already happened and is not undone if all three server attempts
            // fail. The account time is sent as a decimal string.
            for (int i = 0; i < 3; i++) {
                ApiResponse response = MailAccountDeleteApi.deleteMailAccount(userId,
                        password, "" + account.getTime(), account.getCode());
                if (response != null && response.getCode() == 0) {
                    break;
                }
            }
        }
    }
}
