package com.alnevio.u51.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.alnevio.u51.data.model.account.PhoneBindRequest;
import com.alnevio.u51.data.model.account.UserDetailResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The account jobs through the app's own UserApi, over HTTPS, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UserApiTest {
    private Context context;
    private final String name = "user" + System.nanoTime() % 100000000;

    @Before
    public void startServer() throws Exception {
        StubServer.start();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void registersLogsInAndRefusesWrongPassword() {
        PhoneBindRequest registered = UserApi.register(context, name, "secret1", null, "1.0");
        assertEquals(0, registered.getCode());
        assertNotEquals(0, UserApi.register(context, name, "other", null, "1.0").getCode());

        UserDetailResponse login = UserApi.login(context, name, "secret1");
        assertEquals(0, login.getCode());
        assertEquals(name, login.getUserInfo().getUserName());
        assertNotNull(login.getUserInfo().getToken());
        assertEquals(0, UserApi.checkLoginToken(login.getUserInfo().getUserId(), login.getUserInfo().getToken()).getCode());

        assertNotEquals(0, UserApi.login(context, name, "wrong").getCode());
        assertNotEquals(0, UserApi.login(context, name + "x", "secret1").getCode());
    }

    @Test
    public void quickLoginGivesAGuest() {
        UserDetailResponse guest = UserApi.quickLogin(context);
        assertEquals(0, guest.getCode());
        assertEquals("quick", guest.getUserInfo().getFrom());
    }
}
