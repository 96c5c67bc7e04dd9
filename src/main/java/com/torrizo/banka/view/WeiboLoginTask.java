/*
 * Runs a Weibo login later on the bridge's handler thread, calling doWeiboLogin with the app key
 * and redirect URI captured from notify.
 */
package com.torrizo.banka.view;

final class WeiboLoginTask implements Runnable {
    
    final JsBridge bridge;

    final String appKey;

    final String redirectUri;

    WeiboLoginTask(JsBridge bridge, String appKey, String redirectUri) {
        this.bridge = bridge;
        this.appKey = appKey;
        this.redirectUri = redirectUri;
    }

    @Override
    public final void run() {
        bridge.doWeiboLogin(this.appKey, this.redirectUri);
    }
}
