/*
 * Handles a button on a failure dialog by closing the dialog if it is showing, then acting on the
 * type given at construction. Type 0 starts UserLoginFailHelpActivity with the bank id, failure
 * message and help info as extras. Type 2 records an analytics event and adds an
 * ErrorReportFragment that targets this fragment. Any other type only closes the dialog.
 */
package com.alnevio.u51.activities.ebank;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alnevio.u51.activities.account.ErrorReportFragment;
import com.alnevio.u51.activities.useragreement.UserLoginFailHelpActivity;
import com.alnevio.u51.util.EventTracker;
import com.alnevio.u51.widget.ButtonDialog;

final class FailHelpClickListener implements View.OnClickListener {
	
	private int type;
	private ButtonDialog dialog;
	private String failMsg;
	private String helpInfo;
	private long bankId;
	final UserBankImportFragment fragment;
	
	public FailHelpClickListener(UserBankImportFragment fragment1, ButtonDialog buttondialog, int i, long l, String s, String s1)
    {
        fragment = fragment1;
        type = i;
        dialog = buttondialog;
        bankId = l;
        failMsg = s;
        helpInfo = s1;
    }
	
	@Override
    public final void onClick(View view)
    {
        if(dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
            // Clearing the reference stops a second click from dismissing the same dialog again.
            dialog = null;
        }
        if(fragment.getActivity() != null){
            Intent intent;
            if(type == 0)
            {
                intent = new Intent();
                intent.setClass(fragment.getActivity(), UserLoginFailHelpActivity.class);
                intent.putExtra("bank_id", bankId);
                intent.putExtra("fail_msg", failMsg);
                intent.putExtra("help_info", helpInfo);
                fragment.startActivity(intent);
            } else if(type == 2)
            {
                EventTracker.trackEvent(fragment.getActivity().getApplicationContext(), "import_ebank_baocuo");
                ErrorReportFragment errorreportfragment = new ErrorReportFragment();
                Bundle bundle = new Bundle();
                // Uses the fragment's int bankId here, not this listener's long bankId field,
                // which only the type 0 path sends.
                bundle.putInt("bank_id", fragment.bankId);
                errorreportfragment.setArguments(bundle);
                errorreportfragment.setTargetFragment(fragment, 0);
                fragment.addFragment(errorreportfragment, "error_report", "error_report");
            }
        }
    }
}
