package com.alnevio.u51.activities.login;

import android.content.Intent;

import com.alnevio.u51.R;
import com.alnevio.u51.StartApp;
import com.alnevio.u51.activities.main.MainActivity;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.prefs.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.alnevio.u51.activities.login.AccountTests.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FirstLoginActivityTest {

    @After
    public void tearDown() {
        end();
    }

    @Before
    public void setUp() throws Exception {
        begin();
    }

    @Test
    public void launcherWithoutUserOffersLogInAndRegister() throws Exception {
        StartApp.launch();
        Intent first = next();
        assertEquals(FirstLoginActivity.class.getName(), first.getComponent().getClassName());
        FirstLoginActivity activity = open(FirstLoginActivity.class, first);
        tap(activity, R.id.Button_Register);
        assertEquals(RegisterActivity.class.getName(), next().getComponent().getClassName());
        tap(activity, R.id.Button_Login);
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void guestQuickLogInComesBackAsTheSameUser() throws Exception {
        tap(open(FirstLoginActivity.class, null), R.id.Button_Guest);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        String guest = PrefsHelper.getString2(RuntimeEnvironment.getApplication(), "account", "guest_userid", "");
        assertEquals(guest, AppDataHolder.getInstance().getProfile().getUserId());

        AppDataHolder.getInstance().setProfile(null);
        tap(open(FirstLoginActivity.class, null), R.id.Button_Guest);
        next();
        assertEquals(guest, AppDataHolder.getInstance().getProfile().getUserId());
    }

    @Test
    public void qqAndWeiboSignInThroughTheirStandIns() throws Exception {
        tap(open(FirstLoginActivity.class, null), R.id.Button_QQ_Login);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("qq", AppDataHolder.getInstance().getProfile().getFrom());

        tap(open(FirstLoginActivity.class, null), R.id.Button_WeiBo_Login);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("sina", AppDataHolder.getInstance().getProfile().getFrom());
    }
}
