// Stand-in for the Umeng update SDK (no registry serves it): a check asks the stand-in server's
// update host for the latest release of the app key (the manifest's UMENG_APPKEY, else the package
// name), compares it with the app's own version name and reports to the listener on the main
// thread status 0 with the release when it is newer, 1 otherwise. There are no network kinds and no
// popup of the SDK's own here, so the Wi-Fi and popup switches are accepted and not applied.
package com.umeng.update;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class UmengUpdateAgent {

    static final String CHECK_URL = "http://update.sdk.example/api/check_update";

    static UmengUpdateListener listener;

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    /** Checks in the background; the answer is posted, so a listener set right after this call gets it. */
    public static void update(final Context context) {
        final Context app = context.getApplicationContext();
        new Thread(new Runnable() {
            public void run() {
                final UpdateResponse response = check(app);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (listener != null) {
                            listener.onUpdateReturned(response != null ? 0 : 1, response);
                        }
                    }
                });
            }
        }).start();
    }

    /** The latest release when it is newer than the running app, else null. */
    static UpdateResponse check(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            String current = manager.getPackageInfo(context.getPackageName(), 0).versionName;
            ApplicationInfo info = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String key = info.metaData != null && info.metaData.getString("UMENG_APPKEY") != null
                    ? info.metaData.getString("UMENG_APPKEY") : context.getPackageName();
            HttpURLConnection connection = (HttpURLConnection) new URL(CHECK_URL + "?appkey="
                    + URLEncoder.encode(key, "UTF-8") + "&version_name=" + URLEncoder.encode(current, "UTF-8")).openConnection();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            if (compare(json.getString("version"), current) <= 0) {
                return null;
            }
            UpdateResponse response = new UpdateResponse();
            response.hasUpdate = true;
            response.version = json.getString("version");
            response.updateLog = json.optString("update_log");
            response.path = json.getString("path");
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Compares dotted version names part by part, as numbers. */
    static int compare(String a, String b) {
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int diff = (i < left.length ? Integer.parseInt(left[i].trim()) : 0)
                    - (i < right.length ? Integer.parseInt(right[i].trim()) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }
}
