// Stand-in for the Weibo SDK's access token (no registry serves it): a() tells whether it is valid,
// b() gives the token and c() its expiry time in milliseconds.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {
    protected String token;
    protected long expiresTime;

    protected Oauth2AccessToken(Bundle values) {
        if (values != null) {
            token = values.getString("access_token");
            try {
                expiresTime = System.currentTimeMillis()
                        + Long.parseLong(values.getString("expires_in", "0")) * 1000L;
            } catch (NumberFormatException e) {
                expiresTime = 0;
            }
        }
    }

    public boolean a() {
        return token != null && token.length() > 0 && expiresTime > System.currentTimeMillis();
    }

    public String b() {
        return token;
    }

    public long c() {
        return expiresTime;
    }
}
