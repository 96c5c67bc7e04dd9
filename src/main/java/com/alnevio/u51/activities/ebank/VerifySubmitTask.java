/*
 * Submits a user-entered verify code for a bank token and reacts to the outcome. doInBackground
 * expects three strings: bank token, code and code type. It retries the matching API up to three
 * times. On failure, onPostExecute posts message 1005 after one second, shows a toast and starts a
 * new FirstPageTokenTask for a fresh token. On success it polls the import callback registry if
 * one exists.
 */
package com.alnevio.u51.activities.ebank;

import com.alnevio.u51.R;
import com.alnevio.u51.api.bankcmd.SmsCodeApi;
import com.alnevio.u51.api.bankcmd.VerifyCodeSubmitApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.util.UiUtils;

final class VerifySubmitTask extends BackgroundTask {

	private String bankToken;	
	private String inputCode;	
	private String codeType;
	final UserBankImportFragment fragment;
	
	VerifySubmitTask(UserBankImportFragment fragment1) {
		super();
        fragment = fragment1;
	}

	@SuppressWarnings("unchecked")
    @Override
	protected Object doInBackground(Object... params) {
		ApiResponse apiresponse = null;
        String[] data = (String[])params;
        bankToken = data[0];
        inputCode = data[1];
        codeType = data[2];
		
		int i = 0;
		do {
            // The loop ends at the first code 0, after three attempts, or on cancellation, which
            // forces a null result.
            if(i >= 3)
                break;
		    // Type 9002 goes to VerifyCodeSubmitApi and 9001 to SmsCodeApi. Any other type makes no
		    // call, so the result stays null after 3 passes.
		    if(9002 == Integer.parseInt(codeType)) {
		    	apiresponse = VerifyCodeSubmitApi.inputVerifyCode(bankToken, inputCode, fragment.currentUser.getUserId(), fragment.currentUser.getToken(), fragment.deviceId);
		    } else if(9001 == Integer.parseInt(codeType)) {
		    	apiresponse = SmsCodeApi.inputSmsVerify(bankToken, inputCode, fragment.currentUser.getUserId(), fragment.currentUser.getToken(), fragment.deviceId);
		    }
		    if(apiresponse != null && apiresponse.getCode() == 0)
                break;
            if(isCancelled()) {
                apiresponse = null;
                break;
            }
            i++;
		} while(true);
        return apiresponse;
	}
	
	@Override
    protected void onPostExecute(Object obj) {
        ApiResponse apiresponse = (ApiResponse)obj;
		super.onPostExecute(apiresponse);
		if(fragment.getActivity() != null) {
	        // A null response, including the cancelled case, is handled the same way as a non-zero
	        // code.
	        if(apiresponse == null || apiresponse.getCode() != 0) {
	            fragment.handler.sendEmptyMessageDelayed(1005, 1000L);
	            UiUtils.showToast(fragment.activity, false, R.string.ebank_verify_submit_error);
	            // The new task replaces whatever is stored in fragment.bankConfigLoader.
	            fragment.bankConfigLoader = new FirstPageTokenTask(fragment, fragment.channelType);
                fragment.bankConfigLoader.execute(new String[]{
                        fragment.currentUser.getUserId(), fragment.currentUser.getToken()
                    });
	        }else {
	        	if(fragment.importCallbackRegistry != null)
	        		fragment.importCallbackRegistry.poll();
	        }
		}
    }
}
