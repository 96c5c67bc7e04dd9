package com.alnevio.u51.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import com.alnevio.u51.activities.commservice.CommServiceActivity;
import com.alnevio.u51.activities.main.MainActivity;
import com.alnevio.u51.activities.main.MainScreens;
import com.alnevio.u51.api.UserApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.util.DeviceUtils;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.RuntimeEnvironment;

import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The push receiver: the client id the push service hands over registers the device, a payload reaches the open main screen, which opens its page. */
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
    public void pushesWhileTheMainScreenIsOpenEachOpenTheirPageFromIt() throws Exception {
        MainScreens.signIn("push");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The manifest keeps one main screen: the system hands a push's intent to the open one.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, context.getPackageManager()
                .getActivityInfo(new ComponentName(context, MainActivity.class), 0).launchMode);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while (app.getNextStartedActivity() != null) { }
        for (String url : new String[] {"http://help.app.example/news", "http://help.app.example/offer"}) {
            Intent message = new Intent(PushManager.ACTION).setPackage(context.getPackageName());
            message.putExtra("action", 10001);
            message.putExtra("payload", ("1|" + url).getBytes());
            context.sendBroadcast(message);
            shadowOf(Looper.getMainLooper()).idle();

            Intent toMain = app.getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
            main.newIntent(toMain);
            Intent page = app.getNextStartedActivity();
            assertEquals(CommServiceActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(url, page.getStringExtra("key_url"));
            assertEquals(1, MainActivity.activityState);
        }
        main.pause().stop().destroy();
    }
}
