/*
 * Fetches Alipay authority data for the current user in the background and applies it to the
 * owning import fragment on the UI thread. The result sets the fragment's Alipay button link and
 * regex. When the total page count is zero and the bank id is 55, it also shows an underlined,
 * clickable suggestion text whose clicks go to the fragment.
 */
package com.alnevio.u51.activities.ebank;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.api.bankcmd.BankCommandApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.alipay.OrderMeta;
import com.alnevio.u51.data.model.account.UserInfo;

final class AlipayLoginInfoTask extends BackgroundTask
{
	private OrderMeta loginInfo;
	final UserBankImportFragmentNew owner;

	AlipayLoginInfoTask(UserBankImportFragmentNew owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	protected final Object doInBackground(Object[] params)
	{
		UserInfo localUserInfo = UserBankImportFragmentNew.getCurrentUser();
		// Without a logged-in user no request is made, and null reaches onPostExecute, which then
		// does nothing.
		return localUserInfo != null ? BankCommandApi.fetchAlipayAuthority(localUserInfo.getUserId(), localUserInfo.getToken()) : null;
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		OrderMeta localOrderMeta = (OrderMeta)result;
		super.onPostExecute(localOrderMeta);
		// A null activity means the fragment is detached, so its views are not touched.
		if ((this.owner.getActivity() != null) && (localOrderMeta != null))
		{
			this.loginInfo = localOrderMeta;
			int totalPages = this.loginInfo.getTotalPages();
			String suggestText = this.loginInfo.getCardNo();
			if (!TextUtils.isEmpty(this.loginInfo.getBankName()))
				this.owner.alipayButtonLink = this.loginInfo.getBankName();
			this.owner.alipayRegex = this.loginInfo.getRemark();
			if (totalPages == 0)
			{
				this.owner.alipaySuggestView = ((TextView)this.owner.rootView.findViewById(R.id.TextView_AlipayLogin));
				if (this.owner.bankId == 55)
				{
					this.owner.alipaySuggestView.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(suggestText))
						this.owner.alipaySuggestView.setText(suggestText);
					String shownText = this.owner.alipaySuggestView.getText().toString();
					SpannableString localSpannableString = new SpannableString(shownText);
					localSpannableString.setSpan(new UnderlineSpan(), 0, shownText.length(), 0);
					this.owner.alipaySuggestView.setText(localSpannableString);
					this.owner.alipaySuggestView.setOnClickListener(this.owner);
				}
			}
		}
	}
}
