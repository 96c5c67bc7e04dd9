// Stand-in for the QQ connect sign-in (no registry serves it, and sign-in services are not rebuilt):
// no QQ client runs here, so a sign-in succeeds at once with an open id and an access token of the
// form "qq-token-<openid>", which the stand-in server accepts at qqlogin.ashx.
package com.tencent.tauth;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

final class QqSignIn {

    /** One open id per app process, as one QQ account stays signed in on a phone. */
    static final String OPEN_ID = UUID.randomUUID().toString().replace("-", "").toUpperCase();

    static String token() {
        return "qq-token-" + OPEN_ID;
    }

    /** The JSON text the SDK hands to onComplete. */
    static String response() {
        try {
            return new JSONObject().put("ret", 0).put("openid", OPEN_ID)
                    .put("access_token", token()).put("expires_in", "7776000").toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
