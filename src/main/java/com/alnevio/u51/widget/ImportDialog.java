/*
 * Shows a progress dialog for an import, with a looping loading animation and a cancel icon that
 * needs a double tap. The dialog holds a confirming flag. ImportCancelListener sets it, and
 * ImportDialogHandler clears it when the three-second timeout message arrives. The handler,
 * listener and context fields are package-private so that those two classes can reach them.
 */
package com.alnevio.u51.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevio.u51.R;

public final class ImportDialog extends Dialog implements android.content.DialogInterface.OnShowListener {
	private TextView titleView;
	private TextView messageView;
	private ImageView cancelIcon;
	private RelativeLayout titleLayout;
	/**
	 * True between the first tap on the cancel icon and either the second tap or the timeout.
	 */
	private boolean confirming;
	Handler handler;
	android.view.View.OnClickListener confirmListener;
	Context context;

	/**
	 * Builds the dialog: the handler is created first, before any tap can post to it.
	 */
	public ImportDialog(Context mContext) {
		super(mContext, R.style.Custom_Dialog);
		handler = new ImportDialogHandler(this);
		context = mContext;
		this.setContentView(R.layout.custom_import_dialog);
		this.setCanceledOnTouchOutside(false);
		this.setOnShowListener(this);
		// Not cancelable by back or an outside touch, so the cancel icon and the code that shows
		// the dialog are the only ways to end it.
		this.setCancelable(false);
		Window window = this.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams params = window.getAttributes();
		// The window is drawn at 0.9 alpha, so what lies behind shows through slightly.
		params.alpha = 0.9f;
		window.setAttributes(params);
		titleLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_Title);
		titleView = (TextView) findViewById(R.id.TextView_Title);
		messageView = (TextView) findViewById(R.id.TextView_Message);
		cancelIcon = (ImageView) findViewById(R.id.ImageView_Cancle);
	}

	@Override
	public final void setTitle(int resid) {
		if (null != titleView) {
			titleView.setText(resid);
		}
	}

	/**
	 * The cancel icon does nothing until this is called, because the double-tap click handler is
	 * attached here and not in the constructor.
	 */
	public final void setConfirmListener(android.view.View.OnClickListener listener) {
		confirmListener = listener;
		cancelIcon.setOnClickListener(new ImportCancelListener(this));
	}

	public final void setMessage(String message) {
		if (null != messageView) {
			messageView.setText(message);
		}
	}

	public final void setConfirming(boolean status) {
		confirming = status;
	}

	public final boolean isConfirming() {
		return confirming;
	}

	/**
	 * Starts the loading frames once the dialog is showing. The loading image's background must be
	 * an AnimationDrawable, or the cast throws.
	 */
	@Override
	public final void onShow(DialogInterface dialog) {
		ImageView imageView = (ImageView) findViewById(R.id.ImageView_Loading);
		AnimationDrawable background = (AnimationDrawable) imageView.getBackground();
		background.start();
	}
}
