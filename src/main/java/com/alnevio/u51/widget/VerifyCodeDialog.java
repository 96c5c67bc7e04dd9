/*
 * Builds a centered verification code dialog that back presses and outside touches cannot close,
 * so closing is left to the caller. It holds a code input, a code image, a loading text, a
 * placeholder area and submit and cancel buttons, all looked up once after setContentView. Callers
 * set the title, hint and click listeners and switch the placeholder and loading text on and off.
 * A second set of methods reaches the same views and actions under other names, so both sets
 * change one shared state.
 */
package com.alnevio.u51.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevio.u51.R;

public final class VerifyCodeDialog extends Dialog {
    private EditText codeInput;
    private ImageView codeImage;
    private TextView loadingText;
    private RelativeLayout placeholderLayout;
    private TextView submitButton;
    private TextView cancelButton;
    private TextView titleView;

    public VerifyCodeDialog(Context ctx) {
        super(ctx, R.style.Custom_Dialog);
        setContentView(R.layout.dialog_mail_statu_verify);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.alpha = 1.0F;
        mWindow.setAttributes(lp);
        // These lookups work only after setContentView; an id missing from the layout leaves its
        // field null, and the methods using it would then throw.
        this.titleView = (TextView) findViewById(R.id.TextView_Dialog_Title);
        this.codeInput = (EditText) findViewById(R.id.EditText_Verify_Code);
        this.codeImage = (ImageView) findViewById(R.id.ImageView_Verify_Code);
        this.loadingText = (TextView) findViewById(R.id.TextView_Verify_Loading);
        this.placeholderLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_Verify_Place);
        this.submitButton = (TextView) findViewById(R.id.TextView_Submit_Button);
        this.cancelButton = (TextView) findViewById(R.id.TextView_Cancel_Button);
    }

    public final EditText getCodeInput() {
        return this.codeInput;
    }

    /**
     * Takes a string resource id; the String overload below sets literal hint text.
     */
    public final void setCodeHint(int res) {
        this.codeInput.setHint(res);
    }

    public final void setSubmitListener(View.OnClickListener listener) {
        this.submitButton.setOnClickListener(listener);
    }

    public final void setTitleText(String text) {
        this.titleView.setText(text);
    }

    public final ImageView getCodeImage() {
        return this.codeImage;
    }

    public final void setCancelListener(View.OnClickListener listener) {
        this.cancelButton.setOnClickListener(listener);
    }

    public final void setCodeHint(String hint) {
        this.codeInput.setHint(hint);
    }

    public final TextView getLoadingText() {
        return this.loadingText;
    }

    /**
     * Writes to the layout's title view and does not call super, so the window title is not used.
     */
    @Override // android.app.Dialog
    public final void setTitle(int titleId) {
        this.titleView.setText(titleId);
    }

    /**
     * Only changes the text; showLoading is what makes it visible.
     */
    public final void setLoadingMessage() {
        this.loadingText.setText(R.string.ebank_verify_loading);
    }

    public final void setSubmitText() {
        this.submitButton.setText(R.string.submit);
    }

    public final void setCancelText() {
        this.cancelButton.setText(R.string.cancel);
    }

    public final void showPlaceholder() {
        this.placeholderLayout.setVisibility(View.VISIBLE);
    }

    /**
     * GONE takes the area out of the layout, so neighbouring views close the gap, unlike
     * INVISIBLE.
     */
    public final void hidePlaceholder() {
        this.placeholderLayout.setVisibility(View.GONE);
    }

    public final void showLoading() {
        this.loadingText.setVisibility(View.VISIBLE);
    }

    // The import screens work the dialog under these names as well.
    public final EditText getCodeEdit() { return codeInput; }
    public final TextView getProgressView() { return loadingText; }
    /**
     * Sets the input's hint; there is no separate label view.
     */
    public final void setCodeLabel(int res) { setCodeHint(res); }
    /**
     * These two aliases show or hide the whole placeholder area, not only codeImage.
     */
    public final void showCodeImage() { showPlaceholder(); }
    public final void hideCodeImage() { hidePlaceholder(); }
    public final void showProgressView() { showLoading(); }
    /**
     * Hides the loading text directly, since the first set of methods has nothing that hides it.
     */
    public final void hideProgressView() { loadingText.setVisibility(View.GONE); }
    /**
     * Hides the placeholder area and moves focus to the code input.
     */
    public final void showSmsCodeInput() { hidePlaceholder(); codeInput.requestFocus(); }
    /** A new code image is on its way: the loading text shows over the old one. */
    public final void prepareRefresh() { setLoadingMessage(); showLoading(); }
}
