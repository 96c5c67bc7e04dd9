// Stand-in for the Weibo SDK's access token under its short name: read from the auth result bundle.
package com.sina.weibo.sdk.a;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class a_2 extends Oauth2AccessToken {

    private a_2(Bundle values) {
        super(values);
    }

    public static a_2 a(Bundle values) {
        return new a_2(values);
    }
}
