/*
 * Receives event bundles and acts only on type 26 with a non-null bundle. It copies the
 * "alipay_bank_token" value into requestToken and "alipay_cookie" into sessionKey, then starts the
 * session import. Both fields are set before startSessionImport is called.
 */
package com.alnevio.u51.activities.ebank;

import android.os.Bundle;

import com.alnevio.u51.core.BundleListener;

final class AlipayLoginResultCallback implements BundleListener {
    final UserBankImportFragment fragment;

    AlipayLoginResultCallback(UserBankImportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onEvent(int type, Bundle data, Object param) {
        if (type == 26 && data != null) {
            String cookie = data.getString("alipay_cookie");
            String requestToken = data.getString("alipay_bank_token");
            fragment.requestToken = requestToken;
            fragment.sessionKey = cookie;
            UserBankImportFragment.startSessionImport(fragment);
        }
    }
}
