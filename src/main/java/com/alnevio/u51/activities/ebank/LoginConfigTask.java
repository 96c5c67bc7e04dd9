/*
 * Loads a bank's login command list in the background and switches the import fragment between its
 * loading state and its login form. onPreExecute hides the four login sections and starts the
 * loading layout. onPostExecute either reveals those sections and hands the commands to
 * showCardModels, or leaves them hidden and stops the loader with a message. The request is built
 * from the bank code, account type and channel given to the constructor, plus the fragment's
 * device id.
 */
package com.alnevio.u51.activities.ebank;

import android.view.View;
import com.alnevio.u51.R;
import com.alnevio.u51.api.bankcmd.BankCmdListApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.ebank.BankCmdConfig;

import java.util.List;

final class LoginConfigTask extends BackgroundTask
{
	private String accountType;
	private String bankCode;
	private String channel;
	final UserBankImportFragmentNew owner;

	public LoginConfigTask(UserBankImportFragmentNew paramUserBankImportFragmentNew, String paramString1, String paramString2, String paramString3)
	{
		super();
		this.owner = paramUserBankImportFragmentNew;
		this.bankCode = paramString1;
		this.accountType = paramString2;
		this.channel = paramString3;
	}

	@Override
	protected final Object doInBackground(Object[] paramArrayOfObject)
	{
		return BankCmdListApi.fetchCmdList(this.bankCode, this.accountType, this.channel, this.owner.deviceId);
	}

	@Override
	protected final void onPostExecute(Object paramObject)
	{
		BankCmdConfig localBankCmdConfig = (BankCmdConfig)paramObject;
		super.onPostExecute(localBankCmdConfig);
		// The fragment may have been detached while the request ran; in that case nothing is
		// updated.
		if (this.owner.getActivity() != null)
		{
			if ((localBankCmdConfig != null) && (localBankCmdConfig.getCode() == 0))
			{
				List localList = localBankCmdConfig.getCommands();
				// A successful response with a null or empty command list is treated as an
				// unsupported bank and shows a fixed message saying import is not supported,
				// instead of the form.
				if ((localList != null) && (localList.size() > 0))
				{
					this.owner.rootView.findViewById(R.id.LinearLayout_Login_Model).setVisibility(View.VISIBLE);
					this.owner.rootView.findViewById(R.id.LinearLayout_Model_Line).setVisibility(View.VISIBLE);
					this.owner.rootView.findViewById(R.id.RelativeLayout_Login_Type).setVisibility(View.VISIBLE);
					this.owner.rootView.findViewById(R.id.ScrollView_Login_Content).setVisibility(View.VISIBLE);
					if (this.owner.loadingLayout != null)
						this.owner.loadingLayout.setVisibility(View.GONE);
					UserBankImportFragmentNew.showCardModels(this.owner, localList);
				}
				else if (this.owner.loadingLayout != null)
				{
					this.owner.loadingLayout.stop();
					this.owner.loadingLayout.showMessage("该银行暂不支持网银导入");
				}
			}
			else if (this.owner.loadingLayout != null)
			{
				// A null response or a non-zero code is treated as a network failure.
				this.owner.loadingLayout.stop();
				this.owner.loadingLayout.showError(R.string.network_error_check);
			}
		}
	}

	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
		if (this.owner.loadingLayout != null)
		{
			this.owner.loadingLayout.setVisibility(View.VISIBLE);
			this.owner.loadingLayout.start();
			this.owner.loadingLayout.showMessage(R.string.ebank_loading_config);
		}
		// These sections stay hidden until commands arrive, so a failed load leaves the form
		// hidden.
		this.owner.rootView.findViewById(R.id.LinearLayout_Login_Model).setVisibility(View.GONE);
		this.owner.rootView.findViewById(R.id.LinearLayout_Model_Line).setVisibility(View.GONE);
		this.owner.rootView.findViewById(R.id.RelativeLayout_Login_Type).setVisibility(View.GONE);
		this.owner.rootView.findViewById(R.id.ScrollView_Login_Content).setVisibility(View.GONE);
	}
}
