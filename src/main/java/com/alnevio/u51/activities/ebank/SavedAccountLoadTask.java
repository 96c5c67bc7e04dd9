/*
 * Queries locally stored accounts for a bank by four string arguments, then fills the name, card
 * and phone inputs from the first filtered result. The raw rows are parsed and filtered through
 * the import fragment's static helpers. When more than one raw row exists, the filtered list
 * becomes the fragment's popup items and the dropdown arrow is shown. With no rows, every input
 * and the name override are cleared.
 */
package com.alnevio.u51.activities.ebank;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.db.dao.BankAccountConfigStore;
import com.alnevio.u51.data.model.ebank.BankAccountConfig;
import com.alnevio.u51.widget.EditTextWithClear;

import java.util.List;

final class SavedAccountLoadTask extends BackgroundTask
{
	private String bankCode;
	private Context context;
	private EditTextWithClear nameInput;
	private EditText cardInput;
	private EditText phoneInput;
	private String bankNumber;
	private String cardNumber;
	private String phoneNumber;
	private String password;
	final UserBankImportFragmentNew owner;

	public SavedAccountLoadTask(UserBankImportFragmentNew paramUserBankImportFragmentNew, Context paramContext, String paramString, EditTextWithClear paramEditTextWithClear, EditText paramEditText, EditText paramEditText2)
	{
		super();
		this.owner = paramUserBankImportFragmentNew;
		this.context = paramContext.getApplicationContext();
		this.bankCode = paramString;
		this.nameInput = paramEditTextWithClear;
		this.cardInput = paramEditText;
		this.phoneInput = paramEditText2;
	}

	@Override
	protected final Object doInBackground(Object[] paramArrayOfObject)
	{
		// execute needs a String array of at least four items; they are kept as fields as well as
		// passed to the query.
		String[] arrayOfString = (String[])paramArrayOfObject;
		this.bankNumber = arrayOfString[0];
		this.cardNumber = arrayOfString[1];
		this.phoneNumber = arrayOfString[2];
		this.password = arrayOfString[3];
		return BankAccountConfigStore.queryByUserBankModelTypeCmd(this.context, this.bankCode, this.bankNumber, this.cardNumber, this.phoneNumber, this.password);
	}

	@Override
	protected final void onPostExecute(Object paramObject)
	{
		List localList = (List)paramObject;
		super.onPostExecute(localList);
		if (this.owner.getActivity() != null)
		{
			if ((localList != null) && (localList.size() > 0))
			{
				// The arrow decision uses this raw row count, taken before parsing and filtering.
				int i = localList.size();
				List localList2 = UserBankImportFragmentNew.parseAccountConfigs(localList);
				List localList3 = UserBankImportFragmentNew.filterAccounts(this.owner, localList2);
				// The filtered list must not be empty here, or get(0) throws.
				BankAccountConfig localBankAccountConfig2 = (BankAccountConfig)localList3.get(0);
				if ((i > 1) && (this.owner.arrowLayout != null))
				{
					this.owner.arrowLayout.setVisibility(View.VISIBLE);
					this.owner.popupItems = localList3;
				}
				else if (this.owner.arrowLayout != null)
				{
					this.owner.arrowLayout.setVisibility(View.GONE);
					this.owner.popupItems = null;
				}
				UserBankImportFragmentNew.fillSavedAccount(localBankAccountConfig2, this.nameInput, this.cardInput, this.phoneInput);
			}
			else
			{
				this.nameInput.setText("");
				this.nameInput.setOverrideText("");
				this.cardInput.setText("");
				this.phoneInput.setText("");
				// If the arrow layout is null, the popup items are left unchanged.
				if (this.owner.arrowLayout != null)
				{
					this.owner.arrowLayout.setVisibility(View.GONE);
					this.owner.popupItems = null;
				}
			}
		}
	}
}
