/*
 * Fetches the verify code image address for an import in the background and hands it to a captcha
 * loader, or shows a load error. The constructor clears the owning fragment's loaded and timed-out
 * flags, empties the image and shows a loading hint, so that UI reset happens at construction,
 * before execute. On a non-blank address a CaptchaLoadTask is stored on the fragment and run with
 * the address and a tick count. On failure the countdown reset helper runs and the fragment is
 * marked loaded but not timed out.
 */
package com.alnevio.u51.activities.ebank;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.api.bankcmd.VerifyCodeApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.ebank.BankImportVerifyConfig;
import com.alnevio.u51.util.StringFormatUtil;

final class VerifyCodeTask extends BackgroundTask
{
	private EditText codeInput;
	private ImageView codeImage;
	private TextView codeHint;
	private boolean hasPanel;
	private boolean isRefresh;
	private String verifyCode;
	final UserBankImportFragment owner;

	public VerifyCodeTask(UserBankImportFragment owner, EditText codeInput, ImageView codeImage, TextView codeHint, boolean hasPanel, boolean isRefresh)
	{
		super();
		this.owner = owner;
		this.codeInput = codeInput;
		this.codeImage = codeImage;
		this.codeHint = codeHint;
		this.hasPanel = hasPanel;
		this.isRefresh = isRefresh;
		this.owner.verifyImageLoaded = false;
		this.owner.verifyTimedOut = false;
		if (codeImage != null)
			codeImage.setImageBitmap(null);
		if (codeHint != null)
		{
			codeHint.setVisibility(View.VISIBLE);
			codeHint.setText(R.string.ebank_verify_loading);
		}
	}

	@Override
	protected final Object doInBackground(Object[] params)
	{
		this.verifyCode = ((String[])params)[0];
		// The refresh flag goes to the server as the string 1 or 0.
		String refreshFlag = this.isRefresh ? "1" : "0";
		return VerifyCodeApi.getVerifyCode(this.verifyCode, this.owner.currentUser.getUserId(), this.owner.currentUser.getToken(), refreshFlag, this.owner.deviceId);
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		BankImportVerifyConfig localBankImportVerifyConfig = (BankImportVerifyConfig)result;
		super.onPostExecute(localBankImportVerifyConfig);
		if (this.owner.getActivity() != null)
		{
			if (localBankImportVerifyConfig != null)
			{
				localBankImportVerifyConfig.getVerifyState();
				String verifyUrl = localBankImportVerifyConfig.getVerifyUrl();
				if (!StringFormatUtil.isBlank(verifyUrl))
				{
					int ticks = localBankImportVerifyConfig.getVerifyTicks();
					// With a panel, the loader runs only when the verify place is non-null and
					// visible, and it gets the server's tick count; without a panel it always runs
					// and gets -1 as ticks.
					if (this.hasPanel)
					{
						if ((this.owner.verifyPlace != null) && (this.owner.verifyPlace.getVisibility() == 0))
						{
							this.owner.smsVerifyLoader = new CaptchaLoadTask(this.owner, this.codeInput, this.codeImage, this.codeHint);
							UserBankImportFragment fragment = this.owner;
							String[] captchaArgs = new String[2];
							captchaArgs[0] = verifyUrl;
							// The tick count is turned into a string by concatenation, so 60 ticks
							// become "60".
							captchaArgs[1] = "" + ticks;
							fragment.smsVerifyLoader.execute(captchaArgs);
						}
					}
					else
					{
						this.owner.smsVerifyLoader = new CaptchaLoadTask(this.owner, this.codeInput, this.codeImage, this.codeHint);
						UserBankImportFragment fragment = this.owner;
						String[] captchaArgs = new String[2];
						captchaArgs[0] = verifyUrl;
						captchaArgs[1] = "-1";
						fragment.smsVerifyLoader.execute(captchaArgs);
					}
				}
				else
				{
					// A blank address is handled as a load failure: loading is marked done without
					// a timeout and the error hint is shown.
					UserBankImportFragment.resetCountdownStopped(this.owner);
					this.owner.verifyImageLoaded = true;
					this.owner.verifyTimedOut = false;
					if (this.codeHint != null)
					{
						this.codeHint.setVisibility(View.VISIBLE);
						this.codeHint.setText(R.string.ebank_verify_load_error);
					}
				}
			}
			else
			{
				StringBuilder logBuilder = new StringBuilder().append("get verify code : ");
				String description = "";
				if (localBankImportVerifyConfig != null)
					description = localBankImportVerifyConfig.getVerifyDes();
				logBuilder.append(description).toString();
				// A null response takes the same failure path as a blank address.
				UserBankImportFragment.resetCountdownStopped(this.owner);
				this.owner.verifyImageLoaded = true;
				this.owner.verifyTimedOut = false;
				if (this.codeHint != null)
				{
					this.codeHint.setVisibility(View.VISIBLE);
					this.codeHint.setText(R.string.ebank_verify_load_error);
				}
			}
		}
	}
}
