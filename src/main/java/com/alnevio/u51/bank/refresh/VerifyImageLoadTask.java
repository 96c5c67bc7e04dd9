/*
 * Fetches verify-code data for a captcha token and hands it to a CaptchaLoadTask kept in
 * host.codeVerifyTask. While loading, the manager's verifyEnabled and readyToImport are false.
 * They are set to true and false only when no captcha data arrives, so the CaptchaLoadTask path
 * leaves them as this class set them.
 */
package com.alnevio.u51.bank.refresh;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.api.bankcmd.VerifyCodeApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.ebank.BankImportVerifyConfig;
import com.alnevio.u51.util.StringFormatUtil;

final class VerifyImageLoadTask extends BackgroundTask {
    final EbankImportManager host;
    private ImageView imageView;
    private String captchaToken;
    private boolean canLoad;
    private EditText input;
    private TextView messageView;
    private boolean refresh;
    private boolean allowRetry;

    /**
     * The constructor already clears the image, shows the loading text and turns verifyEnabled and
     * readyToImport off. These take effect when the task is built, before execute is called.
     */
    public VerifyImageLoadTask(EbankImportManager ebankImportManager, EditText editText, ImageView imageView, TextView textView, boolean z, boolean z2) {
        this.host = ebankImportManager;
        this.input = editText;
        this.imageView = imageView;
        this.messageView = textView;
        this.allowRetry = z;
        this.refresh = z2;
        this.canLoad = true;
        ebankImportManager.verifyEnabled = false;
        ebankImportManager.readyToImport = false;
        if (imageView != null) {
            imageView.setImageBitmap(null);
        }
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(R.string.ebank_verify_loading);
        }
    }

    @Override // com.alnevio.u51.core.BackgroundTask
    protected final Object doInBackground(Object[] objArr) {
        // Only the first String in the params is read, as the captcha token, and a single call is
        // made with no retry.
        this.captchaToken = ((String[]) objArr)[0];
        // refresh picks the flag sent to the API: true sends "1" and false sends "0".
        return VerifyCodeApi.getVerifyCode(this.captchaToken, this.host.bankId, this.host.userName, this.refresh ? "1" : "0", this.host.deviceId);
    }

    @Override // com.alnevio.u51.core.BackgroundTask
    protected final void onPostExecute(Object obj) {
        BankImportVerifyConfig bankImportVerifyConfig = (BankImportVerifyConfig) obj;
        super.onPostExecute(bankImportVerifyConfig);
        if (this.host.context != null) {
            if (bankImportVerifyConfig != null) {
                String captchaData = bankImportVerifyConfig.getCaptchaData();
                if (!StringFormatUtil.isBlank(captchaData)) {
                    int retryCount = bankImportVerifyConfig.getRetryCount();
                    // With allowRetry, the config's retry count is passed on as text, so 2 becomes
                    // "2"; without it, the count is replaced by "-1". canLoad is set true in the
                    // constructor and never changed in this class, so the inner check passes.
                    if (this.allowRetry) {
                        if (this.canLoad) {
                            this.host.codeVerifyTask = new CaptchaLoadTask(this.host, this.input, this.imageView, this.messageView);
                            this.host.codeVerifyTask.execute(new String[]{captchaData, "" + retryCount});
                        }
                    } else {
                        this.host.codeVerifyTask = new CaptchaLoadTask(this.host, this.input, this.imageView, this.messageView);
                        this.host.codeVerifyTask.execute(new String[]{captchaData, "-1"});
                    }
                } else {
                    this.host.verifyEnabled = true;
                    this.host.readyToImport = false;
                    if (this.messageView != null) {
                        this.messageView.setVisibility(View.VISIBLE);
                        this.messageView.setText(R.string.ebank_verify_load_error);
                    }
                }
            } else {
                new StringBuilder("get verify code : ").append(bankImportVerifyConfig != null ? bankImportVerifyConfig.getMessage() : "").toString();
                this.host.verifyEnabled = true;
                this.host.readyToImport = false;
                if (this.messageView != null) {
                    this.messageView.setVisibility(View.VISIBLE);
                    this.messageView.setText(R.string.ebank_verify_load_error);
                }
            }
        }
    }
}
