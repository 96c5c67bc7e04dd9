/*
 * Runs DeviceApi.registerDevice on its own thread once start() calls run(), using the context,
 * key, secret and client id given to the constructor; the receiver reference is stored but never
 * read here.
 */
package com.alnevio.u51.push;

import android.content.Context;

import com.alnevio.u51.api.DeviceApi;
import com.alnevio.u51.data.model.ApiResponse;

final class ClientRegisterThread extends Thread {
    final GexinSdkMsgReceiver receiver;
    private String appKey;
    private String clientId;
    private String appSecret;
    private Context context;

    public ClientRegisterThread(GexinSdkMsgReceiver receiver, Context context, String appKey, String appSecret, String clientId) {
        super();
        this.receiver = receiver;
        this.context = context;
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.clientId = clientId;
    }

    @Override
    public final void run() {
        super.run();
        // This is a blocking network call, so it stays on this thread; a null response leaves
        // nothing to inspect.
        ApiResponse apiResponse = DeviceApi.registerDevice(context, appKey, appSecret, clientId);
        if (apiResponse != null) {
            int errorCode = apiResponse.getCode();
        }
    }
}
