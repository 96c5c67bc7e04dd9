/*
 * Sends one clean request to the sync service for the given userId and token on a background
 * thread, reading the integer code field from the JSON reply. onPostExecute then passes that code
 * to handler2 as message what 1 with the code in arg1. running is true from onPreExecute until the
 * result or a cancellation arrives, and stop() only clears the flags.
 */
package com.alnevio.u51.activities.safebox.backup;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.net.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class ClearServerTask extends BackgroundTask {
    private Activity activity;
    private String userId;
    private String token;

    private Handler handler2;

    private boolean stopped = false;

    private boolean running = false;

    private boolean rejected = false;

    public ClearServerTask(Activity activity, String userId, String token, Handler handler2) {
        this.activity = activity;
        this.userId = userId;
        this.token = token;
        this.handler2 = handler2;

    }

    /**
     * Returns the server's code, or -1 when the request returns no body or the body lacks an int
     * code field.
     */
    private Integer requestClean() {
        int code = -1;

        StringBuilder sb = new StringBuilder();
        sb.append("https://www.billsync.example/service/jv2/cloud/sync/clean.json?").append("skey=&userId=").append(userId)
		.append("&token=").append(token);

        ApiRequest request = new ApiRequest(activity, sb.toString());

        String body = request.readBody();
        if (body != null) {
            try {
                JSONObject json = new JSONObject(body);
                code = json.getInt("code");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return code;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // params are ignored; the fragment starts this task with an empty array.
        return requestClean();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        running = true;
    }

    @Override
    protected final void onPostExecute(Object result) {
        final int code = (Integer) result;
        super.onPostExecute(code);

        String logText = "onPostExecute code " + code;
        
        // Sent on every completion, including the -1 failure code, so the handler always gets a
        // result to act on.
        Message msg = handler2.obtainMessage(1, code, 0);
        handler2.sendMessage(msg);


        running = false;
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        running = false;
    }

    public final boolean isRunning() {
        return running;
    }

    /**
     * 来自主线程的取消
     */
    public final void stop() {
        stopped = true;
        running = false;
    }
}
