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

/**
 * Shows one of two panels from loading_layout: a loading panel with text and an optional progress
 * bar, or a retry panel with text and a button.
 */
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
        // Inflated with no parent, so layout_ attributes on the layout's root are ignored and
        // addView gives it this FrameLayout's default params.
        View view = inflater.inflate(R.layout.loading_layout, null);
        addView(view);

        // These lookups must run after addView; before it the inflated children are not in this
        // view's tree and each would return null.
        loadingContainer = findViewById(R.id.LinearLayout_Loading);
        retryContainer = findViewById(R.id.LinearLayout_Retry);
        loadingText = (TextView) findViewById(R.id.TextView_Loading);
        retryText = (TextView) findViewById(R.id.TextView_Retry);
        retryButton = (Button) findViewById(R.id.Button_Retry);
        loadingProgress = (ProgressBar) findViewById(R.id.ProgressBar_Loading);
    }

    /**
     * Loading panel with the progress bar hidden; the loading text keeps whatever was last set.
     */
    public final void showLoading() {
        loadingContainer.setVisibility(VISIBLE);
        retryContainer.setVisibility(GONE);
        loadingProgress.setVisibility(GONE);
    }
    
    /**
     * Same panel, but with the progress bar shown and the text replaced by R.string.getting_data.
     */
    public final void showGettingData() {
        loadingContainer.setVisibility(VISIBLE);
        retryContainer.setVisibility(GONE);
        loadingProgress.setVisibility(VISIBLE);
        setLoadingText(R.string.getting_data);
    }
    
    /**
     * The progress bar is left as it was, which matters only once the loading panel is shown
     * again.
     */
    public final void showRetry() {
        loadingContainer.setVisibility(GONE);
        retryContainer.setVisibility(VISIBLE);
    }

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
    
    public final Button getRetryButton() {
        return retryButton;
    }
}
