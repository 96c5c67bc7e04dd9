/*
 * Loads the list of login commands for one bank and builds the fragment's login form from it.
 * onPreExecute shows the loading layout and hides the four login sections. On a code-0 response
 * with at least one command, onPostExecute shows the sections again and passes the list to
 * applyCardModels. A code-0 response with no commands stops the loading animation and shows a
 * fixed message. A null or non-zero response shows the network error string, and a detached
 * fragment ignores the result.
 */
package com.alnevio.u51.activities.ebank;

import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.api.bankcmd.BankCmdListApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.ebank.BankCmdConfig;

import java.util.List;

@SuppressWarnings("unchecked")
final class LoginConfigLoadTask extends BackgroundTask{
	
	private String userId;
	private String token;
	private String bankId;
	final UserBankImportFragment fragment;
	
	public LoginConfigLoadTask(UserBankImportFragment fragment1, String userid, String usertoken, String bankid) {
		super();
        fragment = fragment1;
		userId = userid;
		token = usertoken;
		bankId = bankid;
	}

	@Override
	protected Object doInBackground(Object[] paramArrayOfObject) {
		// The device id is read from the fragment when the task runs, not when it is constructed.
		return BankCmdListApi.fetchCmdList(userId, token, bankId, fragment.deviceId);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
        if(fragment.loadingLayout != null) {
        	fragment.loadingLayout.setVisibility(View.VISIBLE);
        	fragment.loadingLayout.startLoading();
        	fragment.loadingLayout.setLoadingText(R.string.ebank_loading_config);
        }
        // The sections are hidden unconditionally, so on either failure path they stay hidden and
        // only the loading layout remains.
        fragment.rootView.findViewById(R.id.LinearLayout_Login_Model).setVisibility(View.GONE);
        fragment.rootView.findViewById(R.id.LinearLayout_Model_Line).setVisibility(View.GONE);
        fragment.rootView.findViewById(R.id.RelativeLayout_Login_Type).setVisibility(View.GONE);
        fragment.rootView.findViewById(R.id.ScrollView_Login_Content).setVisibility(View.GONE);
	}
	
	@Override
    protected void onPostExecute(Object obj){
        BankCmdConfig bankcmdconfig = (BankCmdConfig)obj;
        super.onPostExecute(bankcmdconfig);
        if(fragment.getActivity() != null){
            if(bankcmdconfig != null && bankcmdconfig.getCode() == 0) {
                List list = bankcmdconfig.getCommands();
                if(list != null && list.size() > 0) {
                	fragment.rootView.findViewById(R.id.LinearLayout_Login_Model).setVisibility(View.VISIBLE);
                    fragment.rootView.findViewById(R.id.LinearLayout_Model_Line).setVisibility(View.VISIBLE);
                    fragment.rootView.findViewById(R.id.RelativeLayout_Login_Type).setVisibility(View.VISIBLE);
                    fragment.rootView.findViewById(R.id.ScrollView_Login_Content).setVisibility(View.VISIBLE);
                    // On success the loading layout is only hidden; stopLoading is called on the
                    // two failure paths alone.
                    if(fragment.loadingLayout != null) {
                    	fragment.loadingLayout.setVisibility(View.GONE);
                    }
                    UserBankImportFragment.applyCardModels(fragment, list);
                }else if(fragment.loadingLayout != null) {
                	fragment.loadingLayout.stopLoading();
                    fragment.loadingLayout.showMessage("\u8be5\u94f6\u884c\u6682\u4e0d\u652f\u6301\u7f51\u94f6\u5bfc\u5165");
                }
            }else if(fragment.loadingLayout != null) {
            	fragment.loadingLayout.stopLoading();
            	fragment.loadingLayout.showErrorRes(R.string.network_error_check);
            }
        }
    }
}
