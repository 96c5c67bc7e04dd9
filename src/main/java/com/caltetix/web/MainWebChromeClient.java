/*
 * Handles WebView page events for MainActivity. Console messages are checked for the one saying
 * the page's PGCallback is undefined, which calls onCallbackMissing. JavaScript alerts appear as
 * native dialogs that confirm or cancel the pending JsResult. Both the older three-argument
 * console hook and the ConsoleMessage hook are overridden, so the check runs whichever one the
 * WebView calls.
 */
package com.caltetix.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class MainWebChromeClient extends WebChromeClient {

    final MainActivity activity;

    public MainWebChromeClient(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onConsoleMessage(String message, int lineNumber, String sourceID) {
        String.format("%s -- From line %s of %s", message, lineNumber, sourceID);
        // Exact, case-sensitive comparison with the full message text.
        if ("Uncaught ReferenceError: PGCallback is not defined".equals(message)) {
            this.activity.onCallbackMissing();
        }
    }

    @SuppressLint("NewApi")
    @TargetApi(8)
    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.DEBUG) {
            String.format("%s -- From line %s of %s", consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId());
        } else if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.LOG
                || consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.TIP) {
            String.format("%s -- From line %s of %s", consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId());
        } else if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.WARNING) {
            Log.w("WebChromeClient", String.format("%s -- From line %s of %s", consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId()));
        } else if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
            String.format("%s -- From line %s of %s", consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId());
            if ("Uncaught ReferenceError: PGCallback is not defined".equals(consoleMessage.message())) {
                this.activity.onCallbackMissing();
            }
        }
        // Returning true marks every console message as handled.
        return true;
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(StringIds.textTitle);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                result.confirm();
            }
        });
        // Cancelling by back or an outside touch also settles the JsResult, so the page is not
        // left waiting after the dialog is cancelled.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                result.cancel();
            }
        });
        builder.show();
        return true;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        String.format("正在加载...(%s)", newProgress);
    }
}
