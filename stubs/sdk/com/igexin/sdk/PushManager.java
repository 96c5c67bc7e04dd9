// Stand-in for the Getui push SDK (no registry serves it, and no push server runs here): starting
// the service hands the app a client id the way the SDK does, as a broadcast with action 10002 to
// the app's receiver (the manifest's "com.igexin.sdk.action" filter).
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {

    public static final String ACTION = "com.igexin.sdk.action";

    private static final PushManager instance = new PushManager();

    private String clientId;

    public static PushManager getInstance() {
        return instance;
    }

    public synchronized void initialize(Context context) {
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        Intent intent = new Intent(ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("action", 10002);
        intent.putExtra("clientid", clientId);
        context.sendBroadcast(intent);
    }

    public synchronized void stopService(Context context) {
        clientId = null;
    }
}
