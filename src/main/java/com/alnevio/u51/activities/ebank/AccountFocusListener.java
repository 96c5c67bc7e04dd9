/*
 * Swaps the user name field between an editable full value while focused and a masked phone form
 * while unfocused. On blur the masked text is shown with the full text passed as override; on
 * focus the display text is written back as plain text and the override cleared.
 */
package com.alnevio.u51.activities.ebank;

import com.alnevio.u51.util.StringFormatUtil;
import android.text.TextUtils;
import android.view.View;

final class AccountFocusListener
	implements View.OnFocusChangeListener
{
	final UserBankImportFragmentNew owner;

	AccountFocusListener(UserBankImportFragmentNew owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus)
	{
		if (hasFocus)
		{
			String rawText = this.owner.userNameInput.getDisplayText();
			if (!TextUtils.isEmpty(rawText))
			{
				this.owner.userNameInput.setText(rawText);
				this.owner.userNameInput.setOverrideText("");
			}
		}
		else
		{
			String rawText = this.owner.userNameInput.getDisplayText();
			if (!TextUtils.isEmpty(rawText))
				this.owner.userNameInput.setTextWithOverride(StringFormatUtil.maskPhone(rawText), rawText);
		}
	}
}
