/*
 * Requests a fresh bank token for the fragment's channel and, when the verify area is showing,
 * starts loading a verify code with it. onPreExecute marks verification as required and the image
 * as not loaded, removes pending handler messages with what 1001 and resets the verify views.
 * doInBackground retries the first-page call. onPostExecute treats code 0 with a non-blank token
 * as success: it stores the token and clears verifyRequired. Any other outcome shows a load error
 * and a message dialog.
 */
package com.alnevio.u51.activities.ebank;

import android.text.TextUtils;
import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.api.bankcmd.FirstPageApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.ebank.BankImportFirstPageConfig;
import com.alnevio.u51.util.StringFormatUtil;

@SuppressWarnings("unchecked")
final class FirstPageTokenTask extends BackgroundTask{
	
	private int channelType;
	private String userId;
	private String token;
	final UserBankImportFragment fragment;
	
	public FirstPageTokenTask(UserBankImportFragment fragment1, int i) {
		super();
        fragment = fragment1;
		channelType = i;
	}

	protected Object doInBackground(Object[] params)
    {
        BankImportFirstPageConfig bankimportfirstpageconfig = null;
        int i = 0;
        // params must hold the user id, then the login token.
        String[] data = (String[])params;
        userId = data[0];
        token = data[1];
        do
        {
	        // Makes up to three attempts and ends early on a non-blank token or on cancellation; a
	        // cancelled task returns null. After three blank results the last response is
	        // returned, and onPostExecute treats it as a failure.
	        if(i >= 3)
	            break;
	        bankimportfirstpageconfig = FirstPageApi.loadFirstPage(userId, token, (new StringBuilder()).append(channelType).toString(), fragment.deviceId);
	        if(bankimportfirstpageconfig != null && !StringFormatUtil.isBlank(bankimportfirstpageconfig.getBankToken()))
	            break;
	        if(isCancelled())
	        {
	            bankimportfirstpageconfig = null;
	            break;
	        }
	        i++;
        } while(true);
        return bankimportfirstpageconfig;
    }

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		
		fragment.verifyRequired = true;
		fragment.verifyImageLoaded = false;
		fragment.handler.removeMessages(1001);
		
		// The views are only reset while the verify area is visible, the same check onPostExecute
		// makes before loading a code.
		if(fragment.verifyPlace.getVisibility() == View.VISIBLE) {
		 	if(fragment.verifyProgressView != null) {
	            fragment.verifyProgressView.setVisibility(View.VISIBLE);
	            fragment.verifyProgressView.setText(R.string.ebank_verify_loading);
	        }
	        if(fragment.verifyCodeEdit != null) {
	            fragment.verifyCodeEdit.setText("");
	            fragment.verifyCodeEdit.setHint(R.string.ebank_input_verify);
	        }
		}
	}

	protected void onPostExecute(Object obj)
    {
        BankImportFirstPageConfig bankimportfirstpageconfig = (BankImportFirstPageConfig)obj;
        super.onPostExecute(bankimportfirstpageconfig);
        if(fragment.getActivity() != null) {
        	if (bankimportfirstpageconfig != null && bankimportfirstpageconfig.getCode() == 0 && !StringFormatUtil.isBlank(bankimportfirstpageconfig.getBankToken())) {
        		fragment.requestToken = bankimportfirstpageconfig.getBankToken();
        		fragment.verifyRequired = false;
        		if(fragment.verifyPlace.getVisibility() == View.VISIBLE) {
        			String s1 = (new StringBuilder("bank token = ")).append(fragment.requestToken).append(",   do VerrifyCodeTask").toString();
                    // The new loader replaces fragment.verifyCodeLoader, the same field the
                    // captcha refresh listeners overwrite.
                    fragment.verifyCodeLoader = new VerifyCodeTask(fragment, fragment.verifyCodeEdit, fragment.verifyCodeImage, fragment.verifyProgressView, true, false);
                    fragment.verifyCodeLoader.execute(new String[]{
                        bankimportfirstpageconfig.getBankToken()
                    });
        		}
        	}else {
        		String s;
                (new StringBuilder("do first page:")).append(bankimportfirstpageconfig != null ? bankimportfirstpageconfig.getMessage() : "null").toString();

                // Setting verifyImageLoaded lets a refresh click start a new load after this
                // failure.
                fragment.verifyImageLoaded = true;
                if(fragment.verifyProgressView != null)
                {
                	fragment.verifyProgressView.setVisibility(View.VISIBLE);
                	fragment.verifyProgressView.setText(R.string.ebank_verify_load_error);
                }
                // The server's message is preferred; the data_init_error string is the fallback
                // when the response is null or its message is empty.
                s = fragment.activity.getResources().getString(R.string.data_init_error);
                if(bankimportfirstpageconfig != null && !TextUtils.isEmpty(bankimportfirstpageconfig.getMessage()))
                	s = bankimportfirstpageconfig.getMessage();
                UserBankImportFragment.showMessageDialog(fragment, s);
        	}

        }
    }
}
