package com.alnevio.u51.push;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alnevio.u51.api.UserApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.prefs.PrefsHelper;
import com.alnevio.u51.util.DeviceUtils;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The push receiver: the client id the push service hands over registers the device, a payload is kept. */
@RunWith(RobolectricTestRunner.class)
public class GexinSdkMsgReceiverTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theClientIdFromThePushServiceRegistersTheDeviceForTheUser() throws Exception {
        StubServer.start();
        UserInfo user = UserApi.quickLogin(context).getUserInfo();
        AppDataHolder.getInstance().setProfile(user);
        String key = "devices:" + DeviceUtils.getDeviceUuid(context);
        State.REPORTS.remove(key);

        PushManager.getInstance().initialize(context);
        shadowOf(Looper.getMainLooper()).idle();

        for (int i = 0; i < 300 && !State.REPORTS.containsKey(key); i++) {
            Thread.sleep(20);
        }
        String sent = State.REPORTS.get(key);
        assertTrue(String.valueOf(sent), sent != null && sent.contains("userId=" + user.getUserId())
                && sent.matches(".*deviceToken=[0-9a-f]{32}.*"));
    }

    @Test
    public void aPayloadIsKeptForTheMainScreen() {
        Intent message = new Intent(PushManager.ACTION).setPackage(context.getPackageName());
        message.putExtra("action", 10001);
        message.putExtra("payload", "1|http://help.app.example/news".getBytes());
        context.sendBroadcast(message);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1|http://help.app.example/news",
                PrefsHelper.getString2(context, "account", "push_data", null));
    }
}
