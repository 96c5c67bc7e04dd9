/*
 * Shares a web page to WeChat from a JSON request. It reads title, txt, linkUrl and logoUrl, then
 * downloads the logo into a file named after the last path segment of logoUrl. That file goes on
 * external storage when AppUtils reports it available, and in the app's files directory otherwise.
 * The resulting bitmap, or null, is passed with the text fields to WeChatShare.shareWebpage.
 */
package com.torrizo.banka.view;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.torrizo.banka.share.WeChatShare;
import com.torrizo.banka.util.AppUtils;
import com.torrizo.banka.util.BitmapUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

final class ShareLinkTask implements Runnable {
    final String json;
    final JsBridge view;

    ShareLinkTask(JsBridge bridgeView, String json) {
        this.view = bridgeView;
        this.json = json;
    }

    @Override
    public final void run() {
        try {
            // All four keys are required: getString throws JSONException when one is missing, and
            // then nothing is shared.
            JSONObject jSONObject = new JSONObject(json);
            String title = jSONObject.getString("title");
            String text = jSONObject.getString("txt");
            String linkUrl = jSONObject.getString("linkUrl");
            String logoUrl = jSONObject.getString("logoUrl");
            Bitmap bitmap = null;
            if (!TextUtils.isEmpty(logoUrl)) {
                // The substring keeps the slash, so a logoUrl ending in /img/logo.png gives
                // "/logo.png", which File(dir, name) resolves as dir/logo.png.
                String fileName = logoUrl.substring(logoUrl.lastIndexOf("/"));
                File target = AppUtils.isSdCardAvailable() ? fileInDir(Environment.getExternalStorageDirectory(), fileName) : fileInDir(this.view.activity.getFilesDir(), fileName);
                // A null target leaves bitmap null, and the share is still sent with that null
                // bitmap.
                if (target != null) {
                    bitmap = BitmapUtils.downloadBitmap(logoUrl, target);
                }
            }
            WeChatShare.shareWebpage(this.view.activity, linkUrl, title, text, bitmap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the file only when its canonical path lies strictly inside dir's canonical path. A
     * name that resolves elsewhere, for example through .. segments, gives null, and so does an
     * IOException.
     */
    private static File fileInDir(File dir, String name) {
        File file = new File(dir, name);
        try {
            if (file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
