/*
 * Reacts to the bank page load that supplies the import key. A valid response stores its bank
 * token as the fragment's import key and, if the verify layout is visible, starts code
 * verification with it; a failed one shows a load error. onFinished resets the verify hint and
 * clears the code input while that layout is visible.
 */
package com.alnevio.u51.activities.ebank;

import android.view.View;
import com.alnevio.u51.R;
import com.alnevio.u51.bank.refresh.EbankCallback;
import com.alnevio.u51.data.model.ebank.BankImportFirstPageConfig;
import com.alnevio.u51.util.StringFormatUtil;

final class VerifyCodeCallback
	implements EbankCallback
{
	final UserBankImportFragmentNew owner;

	VerifyCodeCallback(UserBankImportFragmentNew paramUserBankImportFragmentNew)
	{
		this.owner = paramUserBankImportFragmentNew;
	}

	@Override
	public final void onBankLoaded(BankImportFirstPageConfig paramBankImportFirstPageConfig)
	{
		// Success needs a non-null config, code 0 and a non-blank bank token; anything else takes
		// the failure branch.
		if ((paramBankImportFirstPageConfig != null) && (paramBankImportFirstPageConfig.getCode() == 0) && (!StringFormatUtil.isBlank(paramBankImportFirstPageConfig.getBankToken())))
		{
			this.owner.importKey = paramBankImportFirstPageConfig.getBankToken();
			// Visibility 0 is View.VISIBLE, so verification starts only while the verify layout is
			// shown.
			if (this.owner.verifyLayout.getVisibility() == 0)
				this.owner.importManager.startCodeVerify(this.owner.verifyCodeInput, this.owner.verifyCodeImage, this.owner.verifyProgressView, this.owner.importKey, true, false);
		}
		else if (this.owner.verifyProgressView != null)
		{
			this.owner.verifyProgressView.setVisibility(View.VISIBLE);
			this.owner.verifyProgressView.setText(R.string.ebank_verify_load_error);
		}
	}

	@Override
	public final void onFinished()
	{
		if (this.owner.verifyLayout.getVisibility() == 0)
		{
			if (this.owner.verifyProgressView != null)
			{
				this.owner.verifyProgressView.setVisibility(View.VISIBLE);
				this.owner.verifyProgressView.setText(R.string.ebank_verify_loading);
			}
			if (this.owner.verifyCodeInput != null)
			{
				this.owner.verifyCodeInput.setText("");
				this.owner.verifyCodeInput.setHint(R.string.ebank_input_verify);
			}
		}
	}
}
