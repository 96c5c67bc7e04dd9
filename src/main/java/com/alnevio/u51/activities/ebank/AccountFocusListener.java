package com.alnevio.u51.activities.ebank;

import com.alnevio.u51.util.StringFormatUtil;
import android.text.TextUtils;
import android.view.View;

/**
 * While focused, the field shows the raw account. On losing focus it shows the formatted account
 * and keeps the raw value as the override.
 */
final class AccountFocusListener
	implements View.OnFocusChangeListener
{
	final UserBankImportFragmentNew owner;

	AccountFocusListener(UserBankImportFragmentNew paramUserBankImportFragmentNew)
	{
		this.owner = paramUserBankImportFragmentNew;
	}

	@Override
	public final void onFocusChange(View paramView, boolean paramBoolean)
	{
		if (paramBoolean)
		{
			String str2 = this.owner.userNameInput.getDisplayText();
			if (!TextUtils.isEmpty(str2))
			{
				// On focus the raw text becomes the editable text and the override is cleared.
				// Empty text is left alone.
				this.owner.userNameInput.setText(str2);
				this.owner.userNameInput.setOverrideText("");
			}
		}
		else
		{
			String str1 = this.owner.userNameInput.getDisplayText();
			if (!TextUtils.isEmpty(str1))
				this.owner.userNameInput.setTextWithOverride(StringFormatUtil.maskPhone(str1), str1);
		}
	}
}
