package com.alnevio.u51.activities.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alnevio.u51.api.UserApi;
import com.alnevio.u51.api.bankcmd.BankEngineApi;
import com.alnevio.u51.api.bankcmd.FirstPageApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.db.U51DataProvider;
import com.alnevio.u51.data.model.account.UserInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Opens main screens for a test and closes them after it, so their sync and refresh work stops with them; signs a user in and waits for the screens. */
public final class MainScreens {
    private static final List<ActivityController<MainActivity>> OPEN = new ArrayList<ActivityController<MainActivity>>();

    public static MainActivity open(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        OPEN.add(controller);
        return controller.get();
    }

    public static void closeAll() {
        for (ActivityController<MainActivity> controller : OPEN) {
            controller.pause().stop().destroy();
        }
        OPEN.clear();
    }

    /** Starts the stand-in server, registers a new user (the prefix and a number, password secret1), logs in and keeps the profile. */
    public static UserInfo signIn(String namePrefix) throws Exception {
        // The app's provider made afresh: a task still running from the test before may have made it with no context.
        Robolectric.setupContentProvider(U51DataProvider.class, "com.alnevio.u51");
        StubServer.start();
        // A fresh sign-in: nothing kept from an earlier user.
        AppDataHolder.getInstance().clear();
        Context context = RuntimeEnvironment.getApplication();
        String name = namePrefix + System.nanoTime() % 100000000;
        UserApi.register(context, name, "secret1", null, "1.0");
        UserInfo user = UserApi.login(context, name, "secret1").getUserInfo();
        AppDataHolder.getInstance().setProfile(user);
        return user;
    }

    /** Imports the card with this login key through the stand-in bank of the first-page command, as the bank screens do. */
    public static void importFromBank(UserInfo user, String command, String loginKey) {
        String bankToken = FirstPageApi.loadFirstPage(user.getUserId(), user.getToken(), command, "1.0").getBankToken();
        BankEngineApi.execCmd(bankToken, command, "{\"login_key\":\"" + loginKey + "\",\"login_pwd\":\"pass123\"}",
                user.getUserId(), user.getToken(), "1.0");
        for (int i = 0; i < 3; i++) {
            BankEngineApi.getEngineState(bankToken, user.getUserId(), user.getToken(), "1.0");
        }
    }

    /** Runs the main looper, 50 ms at a time, while the requests' threads answer, until done holds (at most 60 s). */
    public static void waitUntil(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 60000; !done.call() && System.currentTimeMillis() < end; ) {
            settle(1);
        }
        assertTrue(done.call());
    }

    /** Runs the main looper for the given rounds of 50 ms. */
    public static void settle(int rounds) throws Exception {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
