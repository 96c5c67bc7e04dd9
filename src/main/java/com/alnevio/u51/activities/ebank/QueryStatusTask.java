/*
 * Asks the server for the SMS verify status of the fragment's request token and schedules the
 * countdown. On code 0, the returned tick count and the status TextView go into a handler message
 * with what 1008, delivered after one second. Otherwise the SMS countdown is reset and a toast
 * shows the server message, or the network error string when there was no response.
 */
package com.alnevio.u51.activities.ebank;

import android.os.Message;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.api.bankcmd.SmsCodeApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.ebank.BankImportSmsConfig;
import com.alnevio.u51.util.UiUtils;

final class QueryStatusTask extends BackgroundTask{
	
	UserBankImportFragment fragment;
	private TextView statusView;

	QueryStatusTask(UserBankImportFragment fragment, TextView statusView) {
		this.fragment = fragment;
		this.statusView = statusView;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected Object doInBackground(Object... aobj)
	{
		BankImportSmsConfig bankimportsmsconfig = null;
        int i = 0;
        do
        {
        	// Makes at most three calls, stopping at the first code 0, and returns the last
        	// response either way.
        	if(i >= 3)
                break;
            // requestToken and currentUser are read from the fragment on each attempt, so
            // currentUser must be set before the task runs.
            bankimportsmsconfig = SmsCodeApi.getSmsVerify(fragment.requestToken, fragment.currentUser.getUserId(), fragment.currentUser.getToken(), fragment.deviceId);
            if(bankimportsmsconfig != null && bankimportsmsconfig.getCode() == 0)
                break;
            i++;
        } while(true);
        return bankimportsmsconfig;
    }

	@Override
    protected void onPostExecute(Object obj)
    {
		BankImportSmsConfig bankImportSmsConfig = (BankImportSmsConfig)obj;
        super.onPostExecute(bankImportSmsConfig);
        
        if(bankImportSmsConfig != null && bankImportSmsConfig.getCode() == 0) {
        	int ticks = bankImportSmsConfig.getSmsTicks();
        	Message msg = fragment.handler.obtainMessage(1008);
            msg.arg1 = ticks;
            msg.obj = statusView;
            fragment.handler.sendMessageDelayed(msg, 1000L);
        }else if(bankImportSmsConfig != null) {
        	UserBankImportFragment.resetSmsCountingDown(fragment);
        	String msgVal = bankImportSmsConfig.getMessage();
        	UiUtils.showToast(fragment.activity, false, msgVal);
        }else {
        	UserBankImportFragment.resetSmsCountingDown(fragment);
        	UiUtils.showToast(fragment.activity, false, R.string.network_error_check);
        }
    }
}
