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

    ShareLinkTask(JsBridge bridgeView, String str) {
        this.view = bridgeView;
        this.json = str;
    }

    @Override
    public final void run() {
        try {
            JSONObject jSONObject = new JSONObject(json);
            String string = jSONObject.getString("title");
            String string2 = jSONObject.getString("txt");
            String string3 = jSONObject.getString("linkUrl");
            String string4 = jSONObject.getString("logoUrl");
            Bitmap bitmap = null;
            if (!TextUtils.isEmpty(string4)) {
                String str = string4.substring(string4.lastIndexOf("/"));
                File target = AppUtils.isSdCardAvailable() ? fileInDir(Environment.getExternalStorageDirectory(), str) : fileInDir(this.view.activity.getFilesDir(), str);
                if (target != null) {
                    bitmap = BitmapUtils.downloadBitmap(string4, target);
                }
            }
            WeChatShare.shareWebpage(this.view.activity, string3, string, string2, bitmap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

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
