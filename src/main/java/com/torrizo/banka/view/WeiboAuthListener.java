/*
 * Handles a Weibo SDK callback. It builds a value from the result Bundle and, when that value's
 * a() check passes, sends its b() under access_token to the bridge's weiboCallbackId.
 */
package com.torrizo.banka.view;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import com.torrizo.banka.util.JsonResponse;

final class WeiboAuthListener implements com.sina.weibo.sdk.a.d {
    final JsBridge view;

    WeiboAuthListener(JsBridge bridgeView) {
        this.view = bridgeView;
    }

    @Override
    public final void a(Bundle bundle) {
        com.sina.weibo.sdk.a.a_2 accessToken = com.sina.weibo.sdk.a.a_2.a(bundle);
        if (accessToken.a()) {
            String token = accessToken.b();
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("access_token", token);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String response = JsonResponse.buildResponse(0, "", "Result", jSONObject);
            this.view.callbackJsMethod(this.view.weiboCallbackId, response);
        }
        // The bridge's weiboAuth is cleared on every call, whether or not a token was sent.
        this.view.weiboAuth = null;
    }
}
