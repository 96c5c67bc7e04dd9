/*
 * Abstract web screen whose subclasses supply the start URL and the title. onCreate wires the
 * title bar, an error page and a JavaScript-enabled WebView, then loads getUrl(). The page client
 * toggles the progress bar, shows the error layout on network errors or on SSL errors before the
 * first load, and tags the retry button with the URL to reload. File inputs store the page's
 * callback in filePathCallback and launch a camera or picker activity, which onActivityResult
 * answers once. Other link schemes and downloads go to the system as ACTION_VIEW intents.
 */
package com.alnevio.u51.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.alnevio.u51.R;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.widget.ButtonDialog;
import com.alnevio.u51.widget.TitleLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class BaseWebActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Set in onCreate and nulled only in onDestroy.
     */
    protected WebView webView;

    protected ProgressBar progressBar;

    protected String initialUrl;

    /**
     * Set by the first onPageFinished that arrives while loadError is false, and never cleared.
     * Once true, Back walks web history and later SSL errors are cancelled instead of showing the
     * error page.
     */
    protected boolean pageLoaded = false;

    /**
     * Set when an error page is shown and cleared by Retry. While it is true, the blank error data
     * finishing loading does not count as a successful page.
     */
    protected boolean loadError = false;

    RelativeLayout netErrorLayout;
    Button retryButton;

    /**
     * The page's pending file-input callback, set by openFileChooser. It is answered and then
     * nulled by onActivityResult or by cancelling the picker dialog, so each request gets one
     * reply.
     */
    ValueCallback filePathCallback;

    /**
     * Optional observer; when it is null, page events are handled only by this class.
     */
    OnWebViewClientListener webViewClientListener;

    public final void setWebViewClientListener(OnWebViewClientListener webViewClientListener) {
        this.webViewClientListener = webViewClientListener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 10001 is the content picker; a cancelled or data-less result still sends null so
        // the page's file input is released.
        if (requestCode == 10001 && filePathCallback != null) {
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        } else if (requestCode == 10002 && filePathCallback != null) {
            // Request 10002 is the camera intent, which without an output file returns a thumbnail
            // Bitmap in the "data" extra rather than a Uri.
            Uri result = null;
            // -1 is RESULT_OK; without mounted external storage the callback receives null.
            if (resultCode == -1 && Environment.getExternalStorageState().equals("mounted")) {
                FileOutputStream outputStream = null;
                try {
                    File tempDir = new File(Environment.getExternalStorageDirectory(), "51zhangdan/temp");
                    if (!tempDir.exists()) {
                        tempDir.mkdirs();
                    }

                    // The same file name is used every time, so each new photo overwrites the last
                    // one.
                    File temp = new File(tempDir, "filechoosertmp.png");
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    outputStream = new FileOutputStream(temp);
                    // PNG is lossless, so the quality argument of 100 does not change the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.close();

                    result = Uri.fromFile(temp);
                } catch (Exception ex) {
                    String.format("处理TakePicture图片数据出错.%s", ex.getMessage());
                } finally {
                    // Closes the stream if an exception came before the close in the try; closing
                    // an already closed FileOutputStream again is harmless.
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException ex) {
                            String.format("关闭TakePicture图片数据出错.%s", ex.getMessage());
                        }
                    }
                }
            }
            // Reached for every 10002 result, so the callback always gets a reply: the file Uri on
            // success, otherwise null.
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        }
    }

    /**
     * onCreate calls this twice, storing the first result in initialUrl and loading the second.
     */
    protected abstract String getUrl();

    /**
     * String resource id set as the title bar text.
     */
    protected abstract int getTitleResId();

    @Override
    public void onBackPressed() {
        // Before the first successful load, Back closes the activity instead of walking web
        // history, for example while the error page is shown.
        if (pageLoaded && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.Button_Exit) {
            finish();
        } else if (v.getId() == R.id.Button_Retry) {
            // 隐藏错误页
            netErrorLayout.setVisibility(View.GONE);

            // 重新加载错误的URL
            String url = (String) v.getTag();
            // The tag holds the URL saved by an error callback; if it is blank or unset, the start
            // URL is retried instead.
            if (StringFormatUtil.isBlank(url)) {
                url = initialUrl;
            }
            if (url != null) {
                webView.loadUrl(url);
            }

            // Cleared after the load is requested, so the next onPageFinished without a new error
            // can set pageLoaded.
            loadError = false;
        }
    }

    @SuppressLint("NewApi")
    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        int titleResId = getTitleResId();
        final TitleLayout titleLayout = (TitleLayout) findViewById(R.id.TitleLayout_webview);
        titleLayout.setTitle(titleResId);
        titleLayout.setVisibility(View.VISIBLE);
        titleLayout.setLeftIcon(R.drawable.icon_back);
        titleLayout.getLeftContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        netErrorLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_NetError);

        findViewById(R.id.Button_Exit).setOnClickListener(this);

        retryButton = (Button) findViewById(R.id.Button_Retry);
        retryButton.setOnClickListener(this);

        // Progress
        progressBar = (ProgressBar) findViewById(R.id.ProgressBar_Webview);

        // Web View
        webView = (WebView) findViewById(R.id.WebView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // setDisplayZoomControls exists only from API 11 (HONEYCOMB); from there on the on-screen
        // buttons are hidden while pinch zoom stays on through the built-in controls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.getSettings().setDisplayZoomControls(false);
        }

        // All three handlers are inner classes that read and write this activity's fields
        // directly.
        webView.setWebChromeClient(new CustomWebChromeClient());
        webView.setWebViewClient(new CustomWebViewClient());
        webView.setDownloadListener(new CustomDownloadListener());

        initialUrl = getUrl();
        webView.loadUrl(getUrl());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The WebView is detached from the content container and emptied before destroy(), and the
        // field is then nulled.
        if (webView != null) {
            // 从界面上移除
            ViewGroup container = (ViewGroup)findViewById(R.id.RelativeLayout_Content);
            container.removeView(webView);
            webView.removeAllViews();

            webView.destroy();
            webView = null;
        }
    }

    /**
     * Observer for events that CustomWebViewClient forwards after its own progress handling, and
     * before its scheme check for link loads.
     */
    public interface OnWebViewClientListener {

        void onPageFinished(WebView view, String url);

        void onPageStarted(WebView view, String url, Bitmap favicon);

        boolean shouldOverrideUrlLoading(WebView view, String url);
    }

    public class CustomDownloadListener implements DownloadListener {

        private static final String TAG = "CustomDownloadListener";

        public CustomDownloadListener() {
        }

        /**
         * The WebView does not download the file itself; the URL is opened with an ACTION_VIEW
         * intent. Failures, such as no app to handle it, are only printed.
         */
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            String data = "url: " + url
                    + "\nuserAgent: " + userAgent
                    + "\ncontentDisposition: " + contentDisposition
                    + "\nmimetype: " + mimetype
                    + "\ncontentLength: " + contentLength;

            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                BaseWebActivity.this.startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public class CustomWebChromeClient extends WebChromeClient {

        private static final String TAG = "WebChromeClient";

        public CustomWebChromeClient() {
            super();
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            // This is deprecated. See onConsoleMessage(ConsoleMessage).
            String.format("%s -- From line %s of %s",
                    message, lineNumber, sourceID);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.DEBUG) {
                String.format("%s -- From line %s of %s",
                        consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId());
            } else if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.LOG
                    || consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.TIP) {
                String.format("%s -- From line %s of %s",
                        consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId());
            } else if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.WARNING) {
                Log.w(TAG, String.format("%s -- From line %s of %s",
                        consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId()));
            } else if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                String.format("%s -- From line %s of %s",
                        consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId());
            }

            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            final ButtonDialog buttonDialog = new ButtonDialog(BaseWebActivity.this);
            buttonDialog.setMessageText(message);
            buttonDialog.setRightButtonText(R.string.ok);
            buttonDialog.setRightButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    result.confirm();
                }
            });
            buttonDialog.setLeftButtonText(R.string.cancel);
            buttonDialog.setLeftButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    result.cancel();
                    buttonDialog.dismiss();
                }
            });
            buttonDialog.show();

            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            String.format("正在加载...(%s)", progress);
        }

        @Override
        public boolean onShowFileChooser(WebView view, final ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            String[] types = fileChooserParams.getAcceptTypes();
            String acceptType = (types != null && types.length > 0
                    && !StringFormatUtil.isBlank(types[0])) ? types[0] : null;
            openFileChooser(new ValueCallback<Uri>() {
                @Override
                public void onReceiveValue(Uri value) {
                    filePathCallback.onReceiveValue(value == null ? null : new Uri[]{value});
                }
            }, acceptType, fileChooserParams.isCaptureEnabled() ? "camera" : null);
            return true;
        }

        /**
         * Passes null for both the accept type and the capture mode.
         */
        public void openFileChooser(ValueCallback uploadMsg) {
            openFileChooser(uploadMsg, null, null);
        }

        /**
         * Passes null for the capture mode.
         */
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            openFileChooser(uploadMsg, acceptType, null);
        }

        @Override
        public void openFileChooser(ValueCallback uploadMsg, final String acceptType, String capture) {
            String message = "acceptType=" + acceptType + ",capture=" + capture;

            // Stored before any intent or dialog starts, so onActivityResult or the dialog's
            // cancel listener can answer it; a new request replaces any earlier pending callback.
            BaseWebActivity.this.filePathCallback = uploadMsg;

            // Three cases. "camera" (any case) with mounted storage opens the camera directly. No
            // capture with an image or unset type offers a camera-or-album dialog. Everything
            // else, including camera mode without mounted storage, opens the content picker.
            if ("camera".equalsIgnoreCase(capture)
                    && Environment.getExternalStorageState().equals("mounted")) {
                Intent takePictureIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                BaseWebActivity.this.startActivityForResult(takePictureIntent, 10002);
            } else if (capture == null
                    && (acceptType == null || acceptType.startsWith("image/"))
                    && Environment.getExternalStorageState().equals("mounted")) {
                final String takePictureTitle = "拍照";
                final String chooseFileTitle = "相册";
                String[] items = new String[]{takePictureTitle, chooseFileTitle};

                AlertDialog.Builder builder = new AlertDialog.Builder(BaseWebActivity.this);
                Dialog dialog = builder.setItems(items,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                switch (which) {
                                    case 0: {
                                        Intent takePictureIntent = new Intent(
                                                MediaStore.ACTION_IMAGE_CAPTURE);
                                        BaseWebActivity.this.startActivityForResult(takePictureIntent, 10002);
                                        break;
                                    }
                                    default: {
                                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                                        intent.setType(StringFormatUtil.isBlank(acceptType) ? "*/*"
                                                : acceptType);

                                        BaseWebActivity.this.startActivityForResult(
                                                Intent.createChooser(intent, "File Chooser"),
                                                10001);
                                    }
                                }
                            }
                        }).create();
                // Cancelling the dialog, for example with Back, answers null so the page's file
                // input is not left waiting.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                               @Override
                                               public void onCancel(DialogInterface dialog) {
                                                   BaseWebActivity.this.filePathCallback.onReceiveValue(null);
                                                   BaseWebActivity.this.filePathCallback = null;
                                               }
                                           }
                );
                dialog.show();
            } else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType(StringFormatUtil.isBlank(acceptType) ? "*/*" : acceptType);

                BaseWebActivity.this.startActivityForResult(
                        Intent.createChooser(intent, "File Chooser"), 10001);
            }
        }
    }

    public class CustomWebViewClient extends WebViewClient {

        private static final String TAG = "CustomWebViewClient";

        public CustomWebViewClient() {
            super();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // 隐藏进度条
            BaseWebActivity.this.progressBar.setVisibility(View.GONE);

            // 加载成功
            if (!BaseWebActivity.this.pageLoaded && !BaseWebActivity.this.loadError) {
                BaseWebActivity.this.pageLoaded = true;
            }

            if (BaseWebActivity.this.webViewClientListener != null) {
                BaseWebActivity.this.webViewClientListener.onPageFinished(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // 显示进度条
            BaseWebActivity.this.progressBar.setVisibility(View.VISIBLE);

            if (BaseWebActivity.this.webViewClientListener != null) {
                BaseWebActivity.this.webViewClientListener.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            String msg = description + "-- error code " + errorCode + " of " + failingUrl;

            // 网络错误
            if (errorCode == ERROR_CONNECT || errorCode == ERROR_TIMEOUT || errorCode == ERROR_HOST_LOOKUP) {
                // 显示错误页
                BaseWebActivity.this.webView.loadData("", "text/html", "utf_8");
                BaseWebActivity.this.netErrorLayout.setVisibility(View.VISIBLE);
                // Retry reads this tag in onClick to reload the exact URL that failed.
                BaseWebActivity.this.retryButton.setTag(failingUrl);

                BaseWebActivity.this.loadError = true;
            }
        }

        /**
         * Before the first successful load, an SSL error shows the error page with the start URL
         * for retry. After it, the request is cancelled and the current page stays.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 加载失败
            if (!BaseWebActivity.this.pageLoaded) {
                BaseWebActivity.this.webView.loadData("", "text/html", "utf_8");
                BaseWebActivity.this.netErrorLayout.setVisibility(View.VISIBLE);
                BaseWebActivity.this.retryButton.setTag(BaseWebActivity.this.initialUrl);

                BaseWebActivity.this.loadError = true;
            } else {
                handler.cancel();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result = false;

            if (BaseWebActivity.this.webViewClientListener != null) {
                BaseWebActivity.this.webViewClientListener.shouldOverrideUrlLoading(view, url);
            }

            if (!Uri.parse(url).getScheme().startsWith("file") && !Uri.parse(url).getScheme().startsWith("http")) {
                // Otherwise allow the OS to handle it
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    BaseWebActivity.this.startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                result = true;
            }

            return result;
        }

    }
}
