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

/**
 * Requests a verify-code image URL for the given key. It then hands the URL to a CaptchaLoadTask
 * or shows a load error.
 */
final class VerifyCodeTask extends BackgroundTask
{
	private EditText codeInput;
	private ImageView codeImage;
	private TextView codeHint;
	private boolean hasPanel;
	private boolean isRefresh;
	private String verifyCode;
	final UserBankImportFragment owner;

	public VerifyCodeTask(UserBankImportFragment paramUserBankImportFragment, EditText paramEditText, ImageView paramImageView, TextView paramTextView, boolean paramBoolean1, boolean paramBoolean2)
	{
		super();
		this.owner = paramUserBankImportFragment;
		this.codeInput = paramEditText;
		this.codeImage = paramImageView;
		this.codeHint = paramTextView;
		this.hasPanel = paramBoolean1;
		this.isRefresh = paramBoolean2;
		// Both flags are reset when the task is constructed, not in onPreExecute. They change as
		// soon as the task exists, even if it never runs.
		this.owner.verifyImageLoaded = false;
		this.owner.verifyTimedOut = false;
		// The old image is cleared and the loading hint shown at once. Either view may be null.
		if (paramImageView != null)
			paramImageView.setImageBitmap(null);
		if (paramTextView != null)
		{
			paramTextView.setVisibility(View.VISIBLE);
			paramTextView.setText(R.string.ebank_verify_loading);
		}
	}

	@Override
	protected final Object doInBackground(Object[] paramArrayOfObject)
	{
		this.verifyCode = ((String[])paramArrayOfObject)[0];
		// isRefresh is sent to the API as "1" or "0".
		String str = this.isRefresh ? "1" : "0";
		return VerifyCodeApi.getVerifyCode(this.verifyCode, this.owner.currentUser.getUserId(), this.owner.currentUser.getToken(), str, this.owner.deviceId);
	}

	@Override
	protected final void onPostExecute(Object paramObject)
	{
		BankImportVerifyConfig localBankImportVerifyConfig = (BankImportVerifyConfig)paramObject;
		super.onPostExecute(localBankImportVerifyConfig);
		if (this.owner.getActivity() != null)
		{
			if (localBankImportVerifyConfig != null)
			{
				localBankImportVerifyConfig.getVerifyState();
				String str = localBankImportVerifyConfig.getVerifyUrl();
				if (!StringFormatUtil.isBlank(str))
				{
					int i = localBankImportVerifyConfig.getVerifyTicks();
					// With a panel, the captcha loads only while verifyPlace exists and is
					// visible, and it gets the server tick count. Without a panel it always loads
					// and gets "-1".
					if (this.hasPanel)
					{
						if ((this.owner.verifyPlace != null) && (this.owner.verifyPlace.getVisibility() == 0))
						{
							// The new loader replaces owner.smsVerifyLoader.
							this.owner.smsVerifyLoader = new CaptchaLoadTask(this.owner, this.codeInput, this.codeImage, this.codeHint);
							UserBankImportFragment localUserBankImportFragment5 = this.owner;
							String[] arrayOfString = new String[2];
							arrayOfString[0] = str;
							// The tick count is sent as text, for example 60 becomes "60".
							arrayOfString[1] = "" + i;
							localUserBankImportFragment5.smsVerifyLoader.execute(arrayOfString);
						}
					}
					else
					{
						this.owner.smsVerifyLoader = new CaptchaLoadTask(this.owner, this.codeInput, this.codeImage, this.codeHint);
						UserBankImportFragment localUserBankImportFragment3 = this.owner;
						String[] arrayOfString2 = new String[2];
						arrayOfString2[0] = str;
						arrayOfString2[1] = "-1";
						localUserBankImportFragment3.smsVerifyLoader.execute(arrayOfString2);
					}
				}
				else
				{
					// A blank URL counts as a finished load: verifyImageLoaded is set true,
					// verifyTimedOut false, and the error hint is shown.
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
				// A null result gets the same error state as a blank URL.
				StringBuilder localStringBuilder2 = new StringBuilder().append("get verify code : ");
				String str2 = "";
				if (localBankImportVerifyConfig != null)
					str2 = localBankImportVerifyConfig.getVerifyDes();
				localStringBuilder2.append(str2).toString();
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
