/*
 * Registers a mail account with the server in the background and hands the resulting sync state to
 * a callback. doInBackground unpacks seven string arguments, keeps the credentials for the
 * getters, counts matching stored emails, then calls login. The login result reaches onPostExecute
 * and goes to the callback together with that count. setCallback must be called before the task
 * runs, or neither onPreExecute nor onPostExecute notifies anyone.
 */
package com.alnevio.u51.emailimport;

import android.content.Context;

import com.alnevio.u51.api.mail.MailApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.db.dao.EmailDao;
import com.alnevio.u51.data.model.mail.MailSyncState;
import com.alnevio.u51.util.DeviceUtils;

public final class ImportLoginTask extends BackgroundTask {
	private String username;
	private String email;
	private String account;
	private String password;
	private String server;
	private int accountId;

	private Context context;
	private ImportLoginCallback callback;

	public ImportLoginTask(Context context) {
		this.context = context;
	}

	@Override
	protected final Object doInBackground(Object args[]) {
		//setMailAccount
		String username       = (String) args[0];
		String email          = (String) args[1];
		String account        = (String) args[2];
		String password       = (String) args[3];
		String server         = (String) args[4];
		String site           = (String) args[5];
		String authKey        = (String) args[6];

		this.username = username;
		this.email = email;
		this.account = account;
		this.password = password;
		this.server = server;
		// accountId is the count of stored emails for this account and address, not a row id; it
		// is taken before login and later passed to onResult.
		this.accountId = EmailDao.countEmails(context, account, email);
		return login(username, email, account, password, server, site, authKey);
	}

	private MailSyncState login(String username, String email, String account,
								String password, String server,String site,
								String authKey) {
		// Any exception from the API is caught and printed, so a null state reaching the callback
		// means the call failed.
		MailSyncState mailSyncState = null;
		try {
			mailSyncState = MailApi.setMailAccount(username, email, account, password , server, site, authKey, 
					DeviceUtils.getDeviceUuid(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mailSyncState;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// callback task cancel
		if (callback != null) {
			callback.onCancelled();
		}
	}

	@Override
	protected final void onPostExecute(Object result) {
		MailSyncState mailSyncState = (MailSyncState) result;
		super.onPostExecute(mailSyncState);
		if (callback != null) {
			callback.onResult(this, mailSyncState, accountId);
		}
	}

	public final void setCallback(ImportLoginCallback callback) {
		this.callback = callback;
	}

	public final String getEmail() {
		return email;
	}

	public final String getUsername() {
		return username;
	}

	public final String getAccount() {
		return account;
	}
	
	public final String getPassword() {
		return password;
	}

	public final String getServer() {
		return server;
	}
}
