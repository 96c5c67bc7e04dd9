/*
 * Shows one of two panels inside an inflated child layout: a loading panel with text and a
 * progress bar, or a retry panel with text and a button. The current state lives only in the
 * visibility of those child views. Nearly every public method either changes those visibilities or
 * sets text, or forwards to another method that does. initViews runs from every constructor, and
 * it must run before anything else because the view fields stay null until then.
 */
package com.alnevio.u51.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnevio.u51.R;

public class LoadingLayout extends FrameLayout {

    private View loadingContainer;
    private TextView loadingText;
    private ProgressBar loadingProgress;

    private View retryContainer;
    private TextView retryText;
    private Button retryButton;

    public LoadingLayout(Context context) {
        super(context);
        initViews();
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null root means layout params declared on the inflated root are not applied. addView
        // then gives the child FrameLayout's default params.
        View view = inflater.inflate(R.layout.loading_layout, null);
        addView(view);

        // These lookups search this layout's subtree, so they only find the views after addView
        // has attached the inflated child. Each cast throws ClassCastException if an id names a
        // different view type.
        loadingContainer = findViewById(R.id.LinearLayout_Loading);
        retryContainer = findViewById(R.id.LinearLayout_Retry);
        loadingText = (TextView) findViewById(R.id.TextView_Loading);
        retryText = (TextView) findViewById(R.id.TextView_Retry);
        retryButton = (Button) findViewById(R.id.Button_Retry);
        loadingProgress = (ProgressBar) findViewById(R.id.ProgressBar_Loading);
    }

    /**
     * Shows the loading panel with the progress bar hidden and the text unchanged.
     */
    public final void showLoading() {
        loadingContainer.setVisibility(VISIBLE);
        retryContainer.setVisibility(GONE);
        loadingProgress.setVisibility(GONE);
    }
    
    /**
     * Overwrites the loading text with the getting_data string, so any text set earlier through
     * setLoadingText is lost.
     */
    public final void showGettingData() {
        loadingContainer.setVisibility(VISIBLE);
        retryContainer.setVisibility(GONE);
        loadingProgress.setVisibility(VISIBLE);
        setLoadingText(R.string.getting_data);
    }
    
    /**
     * Only swaps the two panels and leaves the progress bar as it was. A later showMessage
     * therefore brings back whatever progress state came before.
     */
    public final void showRetry() {
        loadingContainer.setVisibility(GONE);
        retryContainer.setVisibility(VISIBLE);
    }

    /**
     * setText with an id that matches no resource throws Resources.NotFoundException.
     */
    public final void setLoadingText(int resId) {
        loadingText.setText(resId);
    }
    
    public final void setRetryText(String text) {
        retryText.setText(text);
    }
    
    public final void setRetryTextRes(int resId) {
        retryText.setText(resId);
    }

    public final void setRetryListener(OnClickListener listener) {
        retryButton.setOnClickListener(listener);
    }
    
    /**
     * Returns the live button, so callers can change its text, state or listener directly.
     */
    public final Button getRetryButton() {
        return retryButton;
    }

    // The screens ask for the same states and texts under these names as well.
    public final void showLoadingState() { showGettingData(); }
    public final void startLoading() { showGettingData(); }
    public final void start() { showGettingData(); }
    /**
     * showEmpty and reset both lead to showLoading: no progress bar, and the loading text stays as
     * it was.
     */
    public final void showEmpty() { showLoading(); }
    public final void reset() { showLoading(); }
    /** The loading has stopped: the progress bar goes, the text stays. */
    public final void stopLoading() { loadingProgress.setVisibility(GONE); }
    public final void stop() { stopLoading(); }
    /**
     * Despite its name, this shows the retry panel instead of hiding both panels.
     */
    public final void hideLoading() { showRetry(); }
    public final void showError() { showRetry(); }
    public final void showErrorState() { showRetry(); }
    public final void showFailed() { showRetry(); }
    /**
     * Sets the text before swapping panels, so the retry panel never appears with its old text.
     */
    public final void showError(int resId) { setRetryTextRes(resId); showRetry(); }
    public final void showErrorRes(int resId) { showError(resId); }
    public final void showErrorMessage(int resId) { showError(resId); }
    public final void setErrorText(int resId) { setRetryTextRes(resId); }
    public final void setRetryMessage(int resId) { setRetryTextRes(resId); }
    public final void setErrorMessage(String text) { setRetryText(text); }
    /**
     * The empty and hint texts are both the loading panel's text, since showEmpty reuses that
     * panel.
     */
    public final void setEmptyText(int resId) { setLoadingText(resId); }
    public final void setHintText(int resId) { setLoadingText(resId); }
    /** The text of whichever panel shows, loading or retry. */
    public final void setMessage(int resId) { setLoadingText(resId); setRetryTextRes(resId); }
    /**
     * Sets both panels directly, so the text is right whichever panel becomes visible later.
     */
    public final void setMessage(String text) { loadingText.setText(text); setRetryText(text); }
    /** The loading panel with this text; the progress bar stays as it is. */
    public final void showMessage(String text) {
        loadingText.setText(text);
        loadingContainer.setVisibility(VISIBLE);
        retryContainer.setVisibility(GONE);
    }
    /**
     * Resolves the string first, so this behaves exactly like the String overload.
     */
    public final void showMessage(int resId) { showMessage(getResources().getString(resId)); }
    /**
     * Both aliases end in setOnClickListener, which replaces the button's listener, so the last
     * listener set wins.
     */
    public final void setOnRetryListener(OnClickListener listener) { setRetryListener(listener); }
    public final void setOnRetryClickListener(OnClickListener listener) { setRetryListener(listener); }
}
