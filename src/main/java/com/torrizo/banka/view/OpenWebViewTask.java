/*
 * Opens a WebActivity for the bridge, running on the bridge's handler after startWebView posts it.
 * Optional fields in the page's JSON default to empty strings. The stored UserId and Token are
 * attached together with the callback id and the bridge's fromType. Nothing happens when the
 * bridge's activity is already gone.
 */
package com.torrizo.banka.view;

import android.content.Intent;

import com.torrizo.banka.activities.WebActivity;
import com.torrizo.banka.data.KeyValueStore;

import org.json.JSONObject;

final class OpenWebViewTask implements Runnable {
    
    final JsBridge bridge;
    
    final String argsJson;
    
    final String callbackId;

    OpenWebViewTask(JsBridge bridge, String json, String id) {
        this.bridge = bridge;
        this.argsJson = json;
        this.callbackId = id;
    }

    @Override
    public final void run() {
        if (bridge.activity != null) {
            try {
                JSONObject json_obj = new JSONObject(this.argsJson);
                // Each optional key becomes an empty string when absent; a string that is not
                // valid JSON throws, so the catch below cancels the launch.
                String title = json_obj.has("title") ? json_obj.getString("title") : "";
                String url = json_obj.has("url") ? json_obj.getString("url") : "";
                String back_txt = json_obj.has("backtxt") ? json_obj.getString("backtxt") : "";
                String regex = json_obj.has("regex") ? json_obj.getString("regex") : "";
                String next_link = json_obj.has("next_link") ? json_obj.getString("next_link") : "";
                String user_id = KeyValueStore.get(bridge.activity, "UserId");
                String token = KeyValueStore.get(bridge.activity, "Token");
                Intent intent = new Intent();
                intent.setClass(bridge.activity, WebActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", url);
                intent.putExtra("next_link", next_link);
                intent.putExtra("backtxt", back_txt);
                intent.putExtra("user_id", user_id);
                intent.putExtra("token", token);
                intent.putExtra("regex", regex);
                intent.putExtra("call_back_id", this.callbackId);
                intent.putExtra("from_type", bridge.fromType);
                // Started for result with request code 100, so the outcome returns to the
                // activity's onActivityResult.
                bridge.activity.startActivityForResult(intent, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
