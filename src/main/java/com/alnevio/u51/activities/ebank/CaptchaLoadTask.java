/*
 * Downloads a captcha image for the bank import fragment and hands it to the fragment's
 * loaded-image handler along with a tick count. The task expects two strings: the image URL and
 * the tick count as a decimal number. On a failed download it resets the countdown, marks the
 * image as loaded and shows a load-error hint.
 */
package com.alnevio.u51.activities.ebank;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.cache.BitmapLoader;
import com.alnevio.u51.core.BackgroundTask;

@SuppressWarnings("unchecked")
final class CaptchaLoadTask extends BackgroundTask{
	
	final UserBankImportFragment fragment;
	
	private EditText codeInput;
	private ImageView codeImage;
	private TextView codeHint;
	private String imageUrl;
	private int ticks;
	
	public CaptchaLoadTask(UserBankImportFragment fragment1, EditText edittext, ImageView imageview, TextView textview) {
		super();
        fragment = fragment1;
		codeInput = edittext;
		codeImage = imageview;
		codeHint = textview;
	}

	protected Object doInBackground(Object[] aobj) {
		Bitmap bitmap = null;
		String[] sData = (String[])aobj;
		imageUrl = sData[0];
		// A non-numeric second parameter throws NumberFormatException here, before any download
		// starts.
		ticks = Integer.parseInt(sData[1]);
		bitmap = BitmapLoader.fetchBitmap(imageUrl);
		return bitmap;
	}

	@Override
    protected void onPostExecute(Object obj)
    {
		Bitmap bitmap = (Bitmap)obj;
        super.onPostExecute(bitmap);
        // Results for a detached fragment are dropped. verifyImageLoaded is set on failure so that
        // a later refresh click, which checks that flag, starts a new load.
        if(fragment.getActivity() != null) {
	        if(bitmap != null)
	        {
	        	fragment.verifyTimedOut = true;
	        	UserBankImportFragment.onVerifyImageLoaded(fragment, codeInput, codeImage, codeHint, bitmap, ticks);
	        }else
	        {
	        	UserBankImportFragment.resetCountdownStopped(fragment);
	        	fragment.verifyImageLoaded = true;
	        	fragment.verifyTimedOut = false;
	            if(codeHint != null)
	            {
	            	codeHint.setVisibility(View.VISIBLE);
	            	codeHint.setText(R.string.ebank_verify_load_error);
	            }
	        }
        }
    }
}
