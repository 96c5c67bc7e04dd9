/*
 * Deletes the saved account tagged on the clicked popup row. A background thread removes it
 * locally and on the server, while the popup list, adapter and input fields are updated at once.
 * After removal the first remaining account fills the fields; when none remain, the fields are
 * cleared and the popup and its arrow are hidden.
 */
package com.alnevio.u51.activities.ebank;

import android.text.TextUtils;
import android.view.View;

import com.alnevio.u51.data.model.ebank.BankAccountConfig;

final class PopupAccountDeleteClickListener
	implements View.OnClickListener
{
	final UserBankImportFragmentNew owner;

	PopupAccountDeleteClickListener(UserBankImportFragmentNew paramUserBankImportFragmentNew)
	{
		this.owner = paramUserBankImportFragmentNew;
	}

	@Override
	public final void onClick(View paramView)
	{
		BankAccountConfig localBankAccountConfig = (BankAccountConfig)paramView.getTag();
		if (localBankAccountConfig != null)
		{
			new BankAccountSaveThread(this.owner, this.owner.activity.getApplicationContext(), this.owner.userAccount.getUserId(), this.owner.userAccount.getToken(), localBankAccountConfig).start();
			if (this.owner.popupItems != null)
				this.owner.popupItems.remove(localBankAccountConfig);
			if (this.owner.accountAdapter != null)
				this.owner.accountAdapter.setAccounts(this.owner.popupItems);
			if ((this.owner.popupItems != null) && (this.owner.popupItems.size() > 0))
			{
				BankAccountConfig localBankAccountConfig2 = (BankAccountConfig)this.owner.popupItems.get(0);
				this.owner.userNameInput.setText(localBankAccountConfig2.getBankToken());
				String str3 = localBankAccountConfig2.getVerifyCode();
				// An empty verify code is shown as eight dashes rather than leaving the password
				// field blank.
				String str4 = TextUtils.isEmpty(str3) ? "--------" : str3;
				this.owner.passwordInput.setText(str4);
			}
			else
			{
				this.owner.userNameInput.setText("");
				this.owner.passwordInput.setText("");
			}
			// A null list skips this block, so the arrow keeps its current visibility.
			if ((this.owner.popupItems != null) && (this.owner.popupItems.size() == 0))
			{
				this.owner.arrowLayout.setVisibility(View.GONE);
				if ((this.owner.accountPopup != null) && (this.owner.accountPopup.isShowing()))
					this.owner.accountPopup.dismiss();
			}
		}
	}
}
