package com.alnevio.u51.activities.ebank;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.db.dao.BankAccountConfigStore;
import com.alnevio.u51.data.model.ebank.BankAccountConfig;
import com.alnevio.u51.widget.EditTextWithClear;

import java.util.List;

/**
 * Reads stored account configs matching user, bank, model, type and cmd, and fills the three
 * inputs from the first one.
 */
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
	
	public BankAccountQueryTask(UserBankImportFragment fragment1, Context context, String s, EditTextWithClear edittextwithclear, EditText edittext, EditText edittext1) {
		super();
        fragment = fragment1;
		// Only the application context is kept for the database query.
		appContext = context.getApplicationContext();
		userId = s;
		userNameEdit = edittextwithclear;
		secondEdit = edittext;
		thirdEdit = edittext1;
	}

	protected Object doInBackground(Object... aobj) {
		// aobj must be four strings in the order bankId, model, type, cmd.
		String[] saccountinfo = (String[])aobj;
		bankId = saccountinfo[0];
		model = saccountinfo[1];
		type = saccountinfo[2];
		cmd = saccountinfo[3];
		return BankAccountConfigStore.queryByUserBankModelTypeCmd(appContext, userId, bankId, model, type, cmd);
	}
	
    protected void onPostExecute(Object obj)
    {
        List list1 = (List)obj;
        super.onPostExecute(list1);
        if(fragment.getActivity() != null) {
	        if(list1 != null && list1.size() > 0){
	            // The count comes from the raw list. The picker arrow and accountItems are set
	            // only when it exceeds 1. applyFieldConfigs must return at least one item for
	            // get(0).
	            int i = list1.size();
	            List list = UserBankImportFragment.parseAccountConfigs(list1);
	            List list2 = UserBankImportFragment.sortAccountConfigs(fragment, list);
	            BankAccountConfig bankaccountconfig = (BankAccountConfig)list2.get(0);
	            if(i > 1 && fragment.arrowLayout != null){
	                fragment.arrowLayout.setVisibility(View.VISIBLE);
	                fragment.accountItems = list2;
	            } else if(fragment.arrowLayout != null)
	            {
	                fragment.arrowLayout.setVisibility(View.GONE);
	                fragment.accountItems = null;
	            }
	            UserBankImportFragment.fillAccountFields(bankaccountconfig, userNameEdit, secondEdit, thirdEdit);
	        } else
	        {
	        	// With nothing stored, all inputs and the override text are cleared and the
	        	// account list is hidden.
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
