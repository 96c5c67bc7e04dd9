/*
 * Closes the fragment's verify dialog. Once the previous image load has finished, it clears the
 * code input and runs a new VerifyCodeTask against the fragment's current request token.
 */
package com.alnevio.u51.activities.ebank;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

final class SecondRefreshCaptchaListener implements View.OnClickListener {
	
	final UserBankImportFragment fragment;
    final EditText codeInput;
    final ImageView codeImage;
    final TextView codeHint;
    
    SecondRefreshCaptchaListener(UserBankImportFragment fragment1, EditText edittext, ImageView imageview, TextView textview) {
		super();
        fragment = fragment1;
		codeInput = edittext;
		codeImage = imageview;
		codeHint = textview;
	}

	@Override
    public final void onClick(View view) {
		fragment.verifyDialog.dismiss();
		// While verifyImageLoaded is false a load is still pending, so the click only closes the
		// dialog and starts no second task.
		if(fragment.verifyImageLoaded) {
			if(codeInput != null) {
				codeInput.setText("");
			}
			fragment.verifyCodeLoader = new VerifyCodeTask(fragment, codeInput, codeImage, codeHint, false, true);
			fragment.verifyCodeLoader.execute(new String[] { fragment.requestToken });
		}
    }
}
