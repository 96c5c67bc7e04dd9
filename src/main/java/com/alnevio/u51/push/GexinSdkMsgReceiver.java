/*
 * Receives push broadcasts and branches on the integer "action" extra. The payload action saves
 * the decoded text through AccountPrefs and may reopen MainActivity. The client-id action starts a
 * ClientRegisterThread that links the id to the signed-in profile. The receipt action reads its
 * extras and does nothing more with them here. Broadcasts without extras are ignored, and
 * Bundle.getInt returns 0 for a missing action, which falls to the default branch.
 */
package com.alnevio.u51.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alnevio.u51.activities.main.MainActivity;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.prefs.AccountPrefs;

/**
 * 继承 BroadcastReceiver, 用于接收 个推消息
 */
public class GexinSdkMsgReceiver extends BroadcastReceiver {
    
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle data = intent.getExtras();
        if(data != null) {
            String logString = "onReceive() action=" + data.getInt("action"); 
            switch (data.getInt("action")) {
            case 10001:
                // 获取透传(payload)数据
                byte[] payload = data.getByteArray("payload");
                
                if (payload != null) {
                    // The bytes are decoded with the platform default charset.
                    String payloadText = new String(payload);
                    
                    logString = "Got Payload:" + payloadText;
                    
                    AccountPrefs.savePushData(context, payloadText);
                    // MainActivity is relaunched only while its static activityState equals 1;
                    // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an
                    // activity.
                    if (MainActivity.activityState == 1) {
                        Intent launchIntent = new Intent();
                        launchIntent.setClass(context, MainActivity.class);
                        launchIntent.putExtra("is_launch_pwd", true);
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(launchIntent);
                    }
                }
                break;
    
            case 10002:
                // 获取ClientID(CID), 并与当前用户帐号关联
                String cid = data.getString("clientid"); 
                UserInfo userInfo = AppDataHolder.getInstance().getProfile();
                if (null != userInfo) {
                    // Registration is a network call, so it gets its own thread rather than
                    // running in onReceive on the main thread. The profile's user id and token are
                    // passed as the thread's appKey and appSecret, and nothing is sent until a
                    // profile is loaded.
                    new ClientRegisterThread(this, context.getApplicationContext(), userInfo.getUserId(), userInfo.getToken(), cid).start();
                }
                break;
    
            case 10006:
                // 第三方回执
                String appid = data.getString("appid");
                String taskid = data.getString("taskid");
                String actionid = data.getString("actionid");
                String result = data.getString("result");
                long timestamp = data.getLong("timestamp");
    
                String appidString = "appid:" + appid;
                String taskidString = "taskid:" + taskid;
                String actionidString = "actionid:" + actionid;
                String resultString = "result:" + result;
                String timestampString = "timestamp:" + timestamp;
                break;
    
            default:
                break;
            }
            
        }
    }
    
}
