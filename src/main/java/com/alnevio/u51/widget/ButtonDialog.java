/*
 * Builds a modal dialog with a title, a message, an optional item line, up to two buttons and
 * optional error rows, all taken from one custom layout. The constructor looks up every view once.
 * Each setter then fills one view and, where the view can start hidden, makes it visible, so a
 * caller shows only the parts it sets. The short alias methods at the end forward to these setters
 * under other names, so the alias and the main setter for a part do the same thing.
 */
package com.alnevio.u51.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevio.u51.R;

public class ButtonDialog extends Dialog {
	private RelativeLayout leftLayout;

	private TextView leftButton;

	private View middleLine;

	private TextView rightButton;

	private TextView messageView;

	private TextView titleView;

	private TextView itemView;

	private TextView errorReportView;
	private TextView errorCommonView;

	/**
	 * 构造器
	 */
	public ButtonDialog(Context mContext) {
		// Neither back nor a touch outside closes the dialog, so it goes away only when a caller
		// dismisses it, usually from a button listener.
		super(mContext, R.style.Custom_Dialog);
		setContentView(R.layout.dialog_custom);
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
		Window window = this.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams params = window.getAttributes();
		params.alpha = 1.0f;
		// The attributes are written back because changes to the copy returned by getAttributes
		// only apply once setAttributes is called.
		window.setAttributes(params);
		titleView = (TextView) findViewById(R.id.TextView_Dialog_Title);
		messageView = (TextView) findViewById(R.id.TextView_Message);
		itemView = (TextView) findViewById(R.id.TextView_Item);
		leftButton = (TextView) findViewById(R.id.Button_Left);
		rightButton = (TextView) findViewById(R.id.Button_Right);
		middleLine = findViewById(R.id.View_Middle_Line);
		leftLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_Left);
		errorReportView = (TextView) findViewById(R.id.TextView_error_report);
		errorCommonView = (TextView) findViewById(R.id.TextView_error_common);

	}

	/**
	 * Overrides the Dialog's own title so that the resource text lands in the custom title view
	 * and that view is shown.
	 */
	@Override
	public final void setTitle(int resid) {
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(resid);
	}

	public final void setMessage(int resid) {
		messageView.setText(resid);
	}

	/**
	 * 错误提示
	 */
	public final void showErrorReport() {
		// The error views are checked for null because findViewById returns null when the inflated
		// layout has no view with that id; the other views are used without this check.
		if (null != errorReportView) {
			errorReportView.setVisibility(View.VISIBLE);
		}
	}
	
	public final void hideErrorReport() {
		if (null != errorReportView) {
			errorReportView.setVisibility(View.GONE);
		}
	}
	
	public final void hideErrorCommon() {
		if (null != errorCommonView) {
			errorCommonView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 错误提示监听
	 */
	public final void setErrorReportListener(View.OnClickListener listener) {
		if (null != errorReportView) {
			this.errorReportView.setOnClickListener(listener);
		}
	}

	public final void setLeftButtonText(int resid) {
		// The left button is shown through its enclosing RelativeLayout, so the text or a listener
		// alone is enough to make it appear.
		leftLayout.setVisibility(View.VISIBLE);
		leftButton.setText(resid);
	}

	public final void setLeftButtonListener(android.view.View.OnClickListener listener) {
		leftLayout.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(listener);
	}

	public final void setRightButtonText(int resid) {
		// Setting text or a listener shows the right button; only hideRightButton hides it again.
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(resid);
	}

	public final void setRightButtonListener(
			android.view.View.OnClickListener listener) {
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(listener);
	}

	public final void setTitleText(String title) {
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(title);
	}

	public final void setMessageText(String message) {
		messageView.setText(message);
	}

	public final void setItemText(String item) {
		itemView.setVisibility(View.VISIBLE);
		itemView.setText(item);
	}

	public final void hideMiddleLine() {
		// Uses GONE, not INVISIBLE, so the divider also gives up its space.
		middleLine.setVisibility(View.GONE);
	}


	// The screens fill the dialog under these names as well: the right button confirms, the left
	// one declines.
	public final void setContent(String message) { setMessageText(message); }
	public final void setContentText(String message) { setMessageText(message); }
	public final void setHeaderText(String title) { setTitleText(title); }
	public final void setExtraText(String item) { setItemText(item); }
	public final void setPositiveText(int resid) { setRightButtonText(resid); }
	public final void setConfirmText(int resid) { setRightButtonText(resid); }
	public final void setNegativeText(int resid) { setLeftButtonText(resid); }
	public final void setCancelText(int resid) { setLeftButtonText(resid); }
	public final void setPositiveListener(View.OnClickListener listener) { setRightButtonListener(listener); }
	public final void setConfirmListener(View.OnClickListener listener) { setRightButtonListener(listener); }
	public final void setNegativeListener(View.OnClickListener listener) { setLeftButtonListener(listener); }
	public final void setCancelListener(View.OnClickListener listener) { setLeftButtonListener(listener); }
	public final void setSingleButton() { hideMiddleLine(); }
	/** The middle row, under the message: the error-report link, for the details of a failure. */
	public final void showCenterButton() { showErrorReport(); }
	public final void hideCenterButton() { hideErrorReport(); }
	public final void setCenterButtonListener(View.OnClickListener listener) { setErrorReportListener(listener); }
	/** Back to the plain message with its buttons: the extra rows go. */
	public final void resetButtons() { hideErrorReport(); hideErrorCommon(); }
	/**
	 * The right button has its own hide method; the left one does not.
	 */
	public final void hideRightButton() { rightButton.setVisibility(View.GONE); }
}
