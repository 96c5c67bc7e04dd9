/*
 * Background task that syncs the user's mail accounts. It requests accounts changed since the
 * stored last-modify time, saves any returned records and advances that time. It then reads the
 * full list back from the local store. On the UI thread, the fragment displays that list when it
 * is non-empty. The local read runs even when the request or parsing fails, so stored accounts
 * still show.
 */
package com.alnevio.u51.activities.ebank;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.alnevio.u51.api.mail.MailAccountListApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.db.dao.UserInfoDao;
import com.alnevio.u51.data.db.dao.MailAccountDao;
import com.alnevio.u51.data.model.mail.MailPage;
import com.alnevio.u51.data.model.mail.MailRecord;
import com.alnevio.u51.net.RequestHelper;

/**
 * 邮箱帐号列表加载 
 * 
 */
final class LoadMailAccountsTask extends BackgroundTask {
	final ImportEmailFragment fragment;

	LoadMailAccountsTask(ImportEmailFragment f) {
		fragment = f;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// The stored time limits the request to changes since the last sync that returned a
		// nonzero count.
		String lastAccessTime = UserInfoDao.getLastModifyTime(fragment.activity, fragment.userId, "MailAccount");
		String userId = fragment.userId;
		String token = fragment.userToken;
		List<BasicNameValuePair> mailAccountParams = new ArrayList<BasicNameValuePair>();
		mailAccountParams.add(new BasicNameValuePair("token", token));
		mailAccountParams.add(new BasicNameValuePair("user_Id", userId));
		mailAccountParams.add(new BasicNameValuePair("from_type", "2"));
		mailAccountParams.add(new BasicNameValuePair("last_modify_time", lastAccessTime));
		mailAccountParams.add(new BasicNameValuePair("page_no", "1"));
		// Only page 1, with up to 500 accounts, is requested; no further pages are fetched.
		mailAccountParams.add(new BasicNameValuePair("page_size", "500"));
		mailAccountParams.add(new BasicNameValuePair("jv", "1.22"));
		// The current time in milliseconds makes each request's parameters distinct.
		mailAccountParams.add(new BasicNameValuePair("_", System.currentTimeMillis() + ""));
		String result = RequestHelper.getSigned("https://www.billservice.example/service/mail/get_user_mail_account.ashx?", mailAccountParams);

		MailPage page = null;
		// A null response skips parsing and leaves page null, so nothing is saved.
		if(result != null) {
			page = MailAccountListApi.parseMailAccountList(result);
		}

		// Records are saved only on result code 0.
		if (page != null && page.getResultCode() == 0) {
			MailAccountDao.saveMailAccounts(fragment.activity, page.getMails());
			// The time is advanced only when the count is nonzero, so an empty reply keeps the old
			// time for the next request.
			if (page.getCount() != 0) {
				UserInfoDao.saveLastModifyTime(fragment.activity, fragment.userId, "MailAccount", page.getLastModifyTime());
			}
		}

		// The result comes from the local store, not directly from the network reply, so it holds
		// both old and newly saved accounts.
		return MailAccountDao.findMailAccounts(fragment.activity, fragment.userId);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void onPostExecute(Object result) {
		List<MailRecord> records = (List<MailRecord>) result;
		super.onPostExecute(records);
		// An empty or null list leaves the fragment's mail list untouched.
		if (records != null && records.size() > 0) {
			ImportEmailFragment.showMailAccounts(fragment, records);
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
