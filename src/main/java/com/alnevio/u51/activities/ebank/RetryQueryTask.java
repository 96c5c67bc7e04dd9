/*
 * Sends a cancel request for one command id on a background thread, using the fragment's current
 * user and device id and retrying on failure. The constructor also records a retry count and a
 * show-result flag.
 */
package com.alnevio.u51.activities.ebank;

import com.alnevio.u51.api.bankcmd.CancelCmdApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.ebank.BankEmptyConfig;

@SuppressWarnings("unchecked")
final class RetryQueryTask extends BackgroundTask{
	
	private String cmdId;
	private int retryTimes;
	private boolean showResult;
	final UserBankImportFragment fragment;
	
	public RetryQueryTask(UserBankImportFragment fragment1, String s, int i, boolean flag) {
		super();
        fragment = fragment1;
		cmdId = s;
		retryTimes = i;
		showResult = flag;
	}

	protected Object doInBackground(Object... aobj) {
		BankEmptyConfig bankemptyconfig = null;
        int i = 0;
        // Makes up to three cancel calls and stops at the first code 0. If the task is cancelled
        // after a failed call, the result is null.
        do
        {
        	if(i >= 3)
                break;
            // The user id, login token and device id are read from the fragment on each attempt,
            // so currentUser must be non-null when the task runs.
            bankemptyconfig = CancelCmdApi.cancelCmd(cmdId, fragment.currentUser.getUserId(), fragment.currentUser.getToken(), fragment.deviceId);
            if(bankemptyconfig != null && bankemptyconfig.getCode() == 0)
                break;
            if(isCancelled()) {
            	bankemptyconfig = null;
                break;
            }
            i++;
        } while(true);
        return bankemptyconfig;
    }

	@Override
	protected void onPostExecute(Object obj) {
		BankEmptyConfig bankemptyconfig = (BankEmptyConfig)obj;
        super.onPostExecute(bankemptyconfig);
        if(fragment.getActivity() != null)
        {
            if(bankemptyconfig != null && bankemptyconfig.getCode() == 0)
            {
                if(showResult)
                {
                }
            } else
            {
                (new StringBuilder("cancel task : ")).append(bankemptyconfig != null ? bankemptyconfig.getMessage() : "null").toString();
            }
        }
	}
}
