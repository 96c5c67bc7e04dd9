package com.torrizo.banka.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.torrizo.banka.BankaDimenIds;
import com.torrizo.banka.BankaLayoutIds;
import com.torrizo.banka.ViewIds;
import com.torrizo.banka.picker.CameraPicker;
import com.torrizo.banka.picker.PickResultListener;
import com.torrizo.banka.util.AppUtils;
import com.torrizo.banka.util.JsonResponse;
import com.torrizo.banka.view.CustomWebView;
import com.torrizo.banka.view.JsBridge;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BankaActivity extends Activity implements
        View.OnClickListener, PickResultListener {
    protected CustomWebView webView;
    protected JsBridge jsBridge;
    protected ProgressBar progressBar;
    protected ImageView loadingImage;
    protected String initialUrl;
    protected boolean pageLoaded = false;
    protected boolean loadFailed = false;
    protected RelativeLayout errorLayout;
    protected Button retryButton;
    protected CameraPicker photoPicker;
    protected int photoQuality;
    private int fromType;
    ValueCallback fileCallback;
    OnWebViewClientListener webViewListener;
    OnWebAdvertiseListener advertiseListener;
    private OnWebAdverActivityRefultListener activityResultListener;
    long lastBackTime;

    public final void hideLoading() {
        loadingImage.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    public final void showPicker(int outputX, int outputY, int quality) {
        if (!AppUtils.isSdCardAvailable()) {
            AppUtils.showToast(BankaActivity.this, getString(BankaDimenIds.dimenId2));
        } else {
            photoQuality = quality;
            if (photoPicker == null) {
                photoPicker = new CameraPicker(BankaActivity.this, outputX, outputY);
                photoPicker.setListener(this);
            }
            photoPicker.takePhoto();
        }
    }

    @Override
    public final void onResult(Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            Bitmap photo = (Bitmap) bundle.get("data");
            if (photo != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.PNG, photoQuality == 0 ? 100
                        : photoQuality, baos);
                byte[] imgData = baos.toByteArray();
                JSONObject json = new JSONObject();
                try {
                    json.put("type", "png");
                    json.put("base64", new String(Base64.encode(imgData, 2)));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String result = JsonResponse.buildResponse(0, "", "Image", json);
                if (jsBridge != null)
                    jsBridge.callbackSelectPhoto(result);

            }
        }

    }

    public abstract void loadInitialUrl(WebView webView);

    public final void setWebViewClientListener(OnWebViewClientListener listener) {
        webViewListener = listener;
    }

    protected final void showTitle(String title) {
        if (fromType == 0) {
            findViewById(ViewIds.titleBar).setVisibility(View.VISIBLE);
            ((TextView) findViewById(ViewIds.titleText)).setText(title);
        } else {
            ((TextView) findViewById(ViewIds.headerText)).setText(title);
            findViewById(ViewIds.headerBar).setVisibility(
                    View.VISIBLE);
        }
    }

    public final void showLoading() {
        loadingImage.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (activityResultListener != null) {
            activityResultListener.onActivityRefult(requestCode, resultCode, data);
        }
        if (photoPicker != null) {
            photoPicker.onActivityResult(requestCode, resultCode, data);
        }

        if (jsBridge != null) {
            jsBridge.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 100 && resultCode == -1 && jsBridge != null && data != null) {
            String callbackId = data.getStringExtra("call_back_id");
            int resultCode2 = data.getIntExtra("result_code", 1);
            String bankToken = "";
            if (!TextUtils.isEmpty(data.getStringExtra("bank_token"))) {
                bankToken = data.getStringExtra("bank_token");
            }
            String cmdId = "";
            if (!TextUtils.isEmpty(data.getStringExtra("cmd_id"))) {
                cmdId = data.getStringExtra("cmd_id");
            }
            try {
                JSONObject json = new JSONObject();
                json.put("bank_token", bankToken);
                json.put("cmd_id", cmdId);
                String resultJsonStr = JsonResponse.buildResponse(resultCode2,
                        "", "alipay_account", json);
                jsBridge.alipayLoginCallBack(callbackId, resultJsonStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if ((requestCode == 10001) && (fileCallback != null)) {
            Uri result = data == null ? null : data.getData();
            if ((result == null) || (resultCode != -1)) {
                result = null;
            }
            fileCallback.onReceiveValue(result);
            fileCallback = null;
        } else if ((requestCode == 10002) && (fileCallback != null)) {
            Uri result = null;
            if ((resultCode == -1)
                    && (Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED))) {
                FileOutputStream out = null;
                try {
                    File sdDir = Environment
                            .getExternalStorageDirectory();
                    File saveDir = new File(sdDir,
                            "bankcard/temp");
                    if (!saveDir.exists())
                        saveDir.mkdirs();
                    File outFile = new File(saveDir,
                            "filechoosertmp.png");

                    Bitmap bitmap = (Bitmap) data.getExtras().get(
                            "data");
                    out = new FileOutputStream(outFile);
                    bitmap.compress(
                            Bitmap.CompressFormat.PNG,
                            100, out);
                    out.close();
                    out = null;

                    result = Uri.fromFile(outFile);
                } catch (Exception e) {
                    String.format("处理TakePicture图片数据出错.%s", e.getMessage());
                } finally {
                    if (out != null)
                        try {
                            out.close();
                        } catch (IOException e) {
                            String.format("关闭TakePicture图片数据出错.%s", e.getMessage());
                        }
                }

            }

            fileCallback.onReceiveValue(result);
            fileCallback = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (!pageLoaded) {
            finish();
        } else if ((pageLoaded) && (jsBridge != null)) {
            jsBridge.callbackJsMethod("onBackKeyPress", "");
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.backButton) {
            finish();
        } else if (view.getId() == ViewIds.retryButton) {
            errorLayout.setVisibility(View.GONE);

            String url = (String) view.getTag();
            if (AppUtils.isEmpty(url)) {
                url = initialUrl;
            }
            if (url != null) {
                webView.loadUrl(url);
            }

            this.loadFailed = false;
        } else if ((view.getId() == ViewIds.closeButton) || (view.getId() == ViewIds.headerCloseButton)) {
            finish();
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromType = getIntent().getIntExtra("from_type", -1);
        if ((savedInstanceState != null) && (fromType == -1)) {
            fromType = savedInstanceState.getInt("from_type");
        }
        if (fromType == -1)
            fromType = 0;
        if (fromType == 0) {
            setContentView(BankaLayoutIds.layoutId2);
            findViewById(ViewIds.closeButton)
                    .setOnClickListener(this);
        } else {
            setContentView(BankaLayoutIds.layoutId1);
            findViewById(ViewIds.headerCloseButton)
                    .setOnClickListener(this);
        }

        webView = ((CustomWebView) findViewById(ViewIds.webView));
        progressBar = ((ProgressBar) findViewById(ViewIds.progressBar));
        loadingImage = ((ImageView) findViewById(ViewIds.loadingImage));
        errorLayout = ((RelativeLayout) findViewById(ViewIds.errorLayout));

        findViewById(ViewIds.backButton).setOnClickListener(
                this);
        retryButton = ((Button) findViewById(ViewIds.retryButton));
        retryButton.setOnClickListener(this);

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                AppUtils.openUrl(BankaActivity.this, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            @SuppressWarnings("deprecation")
            public void onConsoleMessage(String message, int lineNumber,
                                         String sourceID) {
                super.onConsoleMessage(message, lineNumber, sourceID);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                if (cm.messageLevel() == ConsoleMessage.MessageLevel.DEBUG) {
                    String.format("%s -- From line %s of %s",
                            new Object[]{cm.message(),
                                    Integer.valueOf(cm.lineNumber()), cm.sourceId()});
                } else if ((cm.messageLevel() == ConsoleMessage.MessageLevel.LOG)
                        || (cm.messageLevel() == ConsoleMessage.MessageLevel.TIP)) {
                    String.format("%s -- From line %s of %s",
                            new Object[]{cm.message(),
                                    Integer.valueOf(cm.lineNumber()), cm.sourceId()});
                } else if (cm.messageLevel() == ConsoleMessage.MessageLevel.WARNING) {
                    Log.w("MainActivity",
                            String.format("%s -- From line %s of %s",
                                    new Object[]{cm.message(),
                                            Integer.valueOf(cm.lineNumber()), cm.sourceId()}));
                } else if (cm.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                    String.format("%s -- From line %s of %s",
                            new Object[]{cm.message(),
                                    Integer.valueOf(cm.lineNumber()), cm.sourceId()});
                    // a second such error within two seconds closes the page
                    if ("Uncaught ReferenceError: PGCallback is not defined"
                            .equals(cm.message()))
                        if (System.currentTimeMillis() - lastBackTime > 2000L)
                            lastBackTime = System.currentTimeMillis();
                        else
                            finish();
                }
                return true;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                AlertDialog.Builder dlgAlert = new AlertDialog.Builder(
                        BankaActivity.this);
                dlgAlert.setMessage(message);
                dlgAlert.setPositiveButton(BankaDimenIds.dimenId3,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                dlgAlert.setCancelable(false).create()
                        .show();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView view,
                                             final ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                String[] types = fileChooserParams.getAcceptTypes();
                String acceptType = (types != null && types.length > 0
                        && !TextUtils.isEmpty(types[0])) ? types[0] : null;
                openFileChooser(new ValueCallback<Uri>() {
                    @Override
                    public void onReceiveValue(Uri value) {
                        filePathCallback.onReceiveValue(value == null ? null : new Uri[]{value});
                    }
                }, acceptType, fileChooserParams.isCaptureEnabled() ? "camera" : null);
                return true;
            }

            public void openFileChooser(ValueCallback uploadFile) {
                openFileChooser(uploadFile, null, null);
            }

            public void openFileChooser(ValueCallback uploadFile,
                                        String acceptType) {
                openFileChooser(uploadFile, acceptType, null);
            }

            public void openFileChooser(final ValueCallback uploadFile,
                                        final String acceptType, String capture) {
                String msg = "acceptType=" + acceptType + ",capture="
                        + capture;

                fileCallback = uploadFile;
                if (("camera".equalsIgnoreCase(capture))
                        && (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED))) {
                    Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
                    startActivityForResult(i, 10002);
                } else if ((capture == null)
                        && ((acceptType == null) || (acceptType
                        .startsWith("image/")))
                        && (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED))) {
                    String[] items = new String[]{"拍照", "相册"};

                    AlertDialog alertDlg = new android.app.AlertDialog.Builder(
                            BankaActivity.this)
                            .setItems(
                                    items,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            switch (which) {
                                                case 0:
                                                    Intent intent = new Intent(
                                                            "android.media.action.IMAGE_CAPTURE");
                                                    startActivityForResult(
                                                            intent,
                                                            10002);
                                                    break;
                                                case 1:
                                                default:
                                                    intent = new Intent(
                                                            "android.intent.action.GET_CONTENT");
                                                    intent.addCategory("android.intent.category.OPENABLE");
                                                    intent.setType(AppUtils
                                                            .isEmpty(acceptType) ? "*/*"
                                                            : acceptType);
                                                    startActivityForResult(
                                                            Intent.createChooser(
                                                                    intent,
                                                                    "File Chooser"),
                                                            10001);
                                            }
                                        }
                                    }).create();
                    alertDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            fileCallback.onReceiveValue(null);
                            fileCallback = null;
                        }
                    });
                    alertDlg.show();
                } else {
                    Intent intent = new Intent("android.intent.action.GET_CONTENT");
                    intent.addCategory("android.intent.category.OPENABLE");
                    intent.setType(AppUtils.isEmpty(acceptType) ? "*/*"
                            : acceptType);
                    startActivityForResult(
                            Intent.createChooser(intent, "File Chooser"),
                            10001);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if ((!pageLoaded) && (!loadFailed)) {
                    pageLoaded = true;
                }
                if ((webView != null) && (webView.shouldHideTitle())) {
                    View customView = findViewById(ViewIds.titleBar);
                    if (customView != null) {
                        customView.setVisibility(View.GONE);
                    }
                }

                if (webViewListener != null)
                    webViewListener.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
                if (advertiseListener != null) {
                    advertiseListener.onAdvertise(view, url);
                }
                if (webViewListener != null)
                    webViewListener.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                String errorMessage = "errorCode=" + errorCode + ",description="
                        + description + ",failingUrl=" + failingUrl;

                if ((errorCode == -6) || (errorCode == -8)
                        || (errorCode == -2)) {
                    webView.loadData("", "text/html", "utf_8");
                    errorLayout.setVisibility(View.VISIBLE);
                    retryButton.setTag(failingUrl);
                    loadFailed = true;
                }
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);

                if (!pageLoaded) {
                    webView.loadData("", "text/html", "utf_8");
                    errorLayout.setVisibility(View.VISIBLE);
                    retryButton.setTag(initialUrl);
                    loadFailed = true;
                } else {
                    handler.cancel();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (webViewListener != null) {
                    webViewListener.shouldOverrideUrlLoading(view, url);
                }
                if (((!Uri.parse(url).getScheme()
                        .startsWith("file")) && (!Uri.parse(url).getScheme()
                        .startsWith("http")))
                        && !"about:blank".equals(url)) {
                    AppUtils.openUrl(BankaActivity.this, url);
                    return true;
                }
                return false;
            }
        });
        jsBridge = new JsBridge(this, webView);
        jsBridge.setFromType(fromType);
        webView.addJavascriptInterface(jsBridge, "comjs");
        loadInitialUrl(webView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        jsBridge.onDestroy();
        jsBridge = null;
        photoPicker = null;
        if (webView != null) {
            View parent = findViewById(ViewIds.webViewContainer);
            ((ViewGroup) parent).removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("from_type", fromType);
    }

}
