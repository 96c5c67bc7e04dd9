/*
 * Reports the result of a Tencent login to the page. On completion it checks that the response
 * parses as JSON, then sends whatever the bridge's tencentAuth returns from a() under access_token
 * to the callback id in qqCallbackId. Errors show a toast, and a cancel does nothing.
 */
package com.torrizo.banka.view;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import com.torrizo.banka.util.AppUtils;
import com.torrizo.banka.util.JsonResponse;

final class TencentAuthListener implements IUiListener {
    final JsBridge view;

    private TencentAuthListener(JsBridge bridgeView) {
        this.view = bridgeView;
    }

    /**
     * The byte parameter is ignored; this constructor only forwards to the private one.
     */
    TencentAuthListener(JsBridge bridgeView, byte b) {
        this(bridgeView);
    }

    @Override
    public final void onError(UiError error) {
        // The toast needs a context, so an error that arrives with no activity is not shown.
        if (view.activity != null) {
            AppUtils.showToast(view.activity, "网络连接不上，请检查您的网络后重试");
        }
    }

    @Override
    public final void onComplete(Object obj) {
        try {
            // A null response sends nothing, so the page's callback never fires.
            if (obj != null) {
                // throws if the response is not valid JSON
                new JSONObject(obj.toString());
                String token = view.tencentAuth.a();
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("access_token", token);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The response has code 0 and an empty message, with the token object under
                // "Result".
                String response = JsonResponse.buildResponse(0, "", "Result", jSONObject);
                view.callbackJsMethod(view.qqCallbackId, response);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public final void onCancel() {
    }
}
