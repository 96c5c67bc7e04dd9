package com.caltetix.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.caltetix.ui.web.JavaScriptInterface;

/**
 * The rent-helper web app: a WebView on the service's home page for the user (extras "userid" and
 * "mobile"), under a splash image that fades out once the first page has loaded. The page calls
 * the app through a JavaScriptInterface ("pg://" requests to notify). A page that fails to load
 * shows a dialog to retry or leave.
 */
public class MainActivity extends Activity {

    static final String HOME_URL = "http://rent.caltetix.example/rent/index.html?userid=%s&mobile=%s";

    Activity activity;
    WebView webView;
    ImageView splashView;
    String homeUrl;
    boolean errorShown;
    boolean splashHidden;
    JavaScriptInterface javaScriptInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        homeUrl = String.format(HOME_URL, getIntent().getStringExtra("userid"), getIntent().getStringExtra("mobile"));

        FrameLayout root = new FrameLayout(this);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MainWebViewClient(this));
        webView.setWebChromeClient(new MainWebChromeClient(this));
        javaScriptInterface = new JavaScriptInterface(this, webView);
        webView.addJavascriptInterface(javaScriptInterface, "pg");
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        splashView = new ImageView(this);
        splashView.setScaleType(ImageView.ScaleType.CENTER);
        splashView.setBackgroundColor(0xffffffff);
        splashView.setImageResource(DrawableIds.iconPrimary);
        root.addView(splashView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        webView.loadUrl(homeUrl);
    }

    /** The page has no PGCallback, so it cannot answer the app: offer to leave. */
    final void onCallbackMissing() {
        new AlertDialog.Builder(this).setTitle(StringIds.textTitle).setMessage("页面加载不完整，是否退出？")
                .setPositiveButton(StringIds.textConfirm, new ConfirmExitListener(this))
                .setNegativeButton(StringIds.textCancel, null)
                .setOnCancelListener(new DismissExitListener(this)).show();
    }

    /** Marks the splash as going, so that later pages do not hide it again. */
    static void markSplashHidden(MainActivity activity) {
        activity.splashHidden = true;
    }

    /** A retry has been started, so a new failure may show the dialog again. */
    static void clearErrorShown(MainActivity activity) {
        activity.errorShown = false;
    }

    /** The first page has loaded: the splash fades out after a short look. */
    static void hideSplashSoon(MainActivity activity) {
        activity.splashView.postDelayed(new HideAnimationRunnable(activity), 500);
    }

    /** The page could not be loaded: retry (loading the failed address again) or leave. */
    static void showLoadErrorDialog(MainActivity activity) {
        activity.errorShown = true;
        new AlertDialog.Builder(activity).setTitle(StringIds.textTitle).setMessage("网络连接失败，请检查网络后重试")
                .setNeutralButton(StringIds.textRetry, new RetryLoadListener(activity))
                .setPositiveButton(StringIds.textCancel, new OkExitListener(activity))
                .setOnCancelListener(new CancelExitListener(activity)).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!javaScriptInterface.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        javaScriptInterface.dispatchBackPress();
    }

    @Override
    protected void onDestroy() {
        javaScriptInterface.release();
        webView.destroy();
        super.onDestroy();
    }
}
