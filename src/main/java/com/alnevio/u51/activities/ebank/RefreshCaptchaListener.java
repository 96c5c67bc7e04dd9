/*
 * Closes the fragment's verify dialog. When the previous image load has finished, it also clears
 * the code input and starts a new VerifyCodeTask for the current request token.
 */
package com.alnevio.u51.activities.ebank;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

final class RefreshCaptchaListener implements View.OnClickListener {
	
	final UserBankImportFragment fragment;
    final EditText codeInput;
    final ImageView codeImage;
    final TextView codeHint;
    
    RefreshCaptchaListener(UserBankImportFragment fragment1, EditText edittext, ImageView imageview, TextView textview) {
		super();
        fragment = fragment1;
		codeInput = edittext;
		codeImage = imageview;
		codeHint = textview;
	}

	@Override
    public final void onClick(View view) {
		fragment.verifyDialog.dismiss();
		// verifyImageLoaded is false while a load started by FirstPageTokenTask is pending, so a
		// click then only closes the dialog.
		if(fragment.verifyImageLoaded) {
			if(codeInput != null) {
				codeInput.setText("");
			}
			fragment.verifyCodeLoader = new VerifyCodeTask(fragment, codeInput, codeImage, codeHint, false, true);
			fragment.verifyCodeLoader.execute(new String[] { fragment.requestToken });
		}
    }
}
