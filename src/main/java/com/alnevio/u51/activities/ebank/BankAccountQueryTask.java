/*
 * Looks up stored account configurations for one user, bank, model, type and command, then fills
 * the fragment's three login fields from the result. The query runs in doInBackground against
 * BankAccountConfigStore. onPostExecute parses and sorts the rows through the fragment's static
 * helpers and fills the fields from the first sorted entry. With no rows, the fields are cleared
 * and the arrow and account list views are hidden.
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

@SuppressWarnings("unchecked")
final class BankAccountQueryTask extends BackgroundTask{
	
	final UserBankImportFragment fragment;
	private String bankId;
	private String model;
	private String type;
	private String cmd;
	private String userId;
	private Context appContext;
	private EditTextWithClear userNameEdit;
	private EditText secondEdit;
	private EditText thirdEdit;
	
	public BankAccountQueryTask(UserBankImportFragment fragment, Context context, String userId, EditTextWithClear userNameEdit, EditText secondEdit, EditText thirdEdit) {
		super();
        this.fragment = fragment;
		// Keeps the application context rather than the caller's, so the background query does not
		// hold on to an activity.
		appContext = context.getApplicationContext();
		this.userId = userId;
		this.userNameEdit = userNameEdit;
		this.secondEdit = secondEdit;
		this.thirdEdit = thirdEdit;
	}

	/**
	 * params must hold four strings in this order: bankId, model, type, cmd. A shorter array
	 * throws before the query runs.
	 */
	protected Object doInBackground(Object... params) {
		// params must be four strings in the order bankId, model, type, cmd.
		String[] accountInfo = (String[])params;
		bankId = accountInfo[0];
		model = accountInfo[1];
		type = accountInfo[2];
		cmd = accountInfo[3];
		return BankAccountConfigStore.queryByUserBankModelTypeCmd(appContext, userId, bankId, model, type, cmd);
	}
	
    protected void onPostExecute(Object result)
    {
        List configs = (List)result;
        super.onPostExecute(configs);
        if(fragment.getActivity() != null) {
	        if(configs != null && configs.size() > 0){
	            int count = configs.size();
	            List parsed = UserBankImportFragment.parseAccountConfigs(configs);
	            List sorted = UserBankImportFragment.sortAccountConfigs(fragment, parsed);
	            BankAccountConfig bankaccountconfig = (BankAccountConfig)sorted.get(0);
	            // When the arrow layout exists, 3 rows show it and keep all 3 sorted items as
	            // accountItems, while 1 row hides it and clears accountItems. Without the layout,
	            // accountItems is left as it was.
	            if(count > 1 && fragment.arrowLayout != null){
	                fragment.arrowLayout.setVisibility(View.VISIBLE);
	                fragment.accountItems = sorted;
	            } else if(fragment.arrowLayout != null)
	            {
	                fragment.arrowLayout.setVisibility(View.GONE);
	                fragment.accountItems = null;
	            }
	            UserBankImportFragment.fillAccountFields(bankaccountconfig, userNameEdit, secondEdit, thirdEdit);
	        } else
	        {
	        	// The override text is cleared as well, because setTextWithOverride in the focus
	        	// listener stores a second value beside the visible text.
	        	userNameEdit.setText("");
	        	userNameEdit.setOverrideText("");
	            secondEdit.setText("");
	            thirdEdit.setText("");
	            if(fragment.arrowLayout != null)
	            {
	            	fragment.arrowLayout.setVisibility(View.GONE);
	            	fragment.accountItems = null;
	            }
	            if(fragment.accountListPlace != null)
	            	fragment.accountListPlace.setVisibility(View.GONE);
	        }
        }
    }
}
