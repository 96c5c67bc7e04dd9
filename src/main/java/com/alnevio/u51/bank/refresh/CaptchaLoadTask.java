/*
 * Fetches a captcha bitmap from params[0] in the background and, with the result, updates the
 * owning EbankImportManager: with an image it sets readyToImport and shows it through
 * showVerifyImage; without one it clears readyToImport and shows a load error. Nothing changes
 * when the owner's context is null; otherwise verifyEnabled is set true in both cases.
 */
package com.alnevio.u51.bank.refresh;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.cache.BitmapLoader;
import com.alnevio.u51.core.BackgroundTask;

/**
 * 下载Image Captcha，用于输入验证码环节
 */
final class CaptchaLoadTask extends BackgroundTask {
	final EbankImportManager owner;
	private EditText inputView;
	private ImageView imageView;
	private TextView errorView;
	private int captchaId;
	private String imageUrl;

	public CaptchaLoadTask(EbankImportManager owner, EditText inputView,
			ImageView imageView, TextView errorView) {
		super();
		this.owner = owner;
		this.inputView = inputView;
		this.imageView = imageView;
		this.errorView = errorView;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		String[] s = (String[]) params;
		imageUrl = s[0];
		// params[1] must be a decimal integer; anything else makes parseInt throw.
		captchaId = Integer.parseInt(s[1]);
		return BitmapLoader.fetchBitmap(imageUrl);
	}

	@Override
	protected final void onPostExecute(Object result) {
		Bitmap bitmap = (Bitmap) result;
		super.onPostExecute(bitmap);
		final Context appContext = owner.context;
		if (appContext != null) {
			owner.verifyEnabled = true;
			if (bitmap != null) {
				owner.readyToImport = true;
				owner.showVerifyImage(inputView, imageView, errorView,
						bitmap, captchaId);
			} else {
				owner.readyToImport = false;
				if (errorView != null) {
					errorView.setVisibility(View.VISIBLE);
					errorView.setText(R.string.ebank_verify_load_error);
				}
			}
		}
	}
}
