package com.alnevio.u51.activities.login;

import android.content.Intent;

import com.alnevio.u51.R;
import com.alnevio.u51.StartApp;
import com.alnevio.u51.activities.main.MainActivity;
import com.alnevio.u51.core.AppDataHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

import static com.alnevio.u51.activities.login.AccountTests.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @After
    public void tearDown() {
        end();
    }
    private State.User user;

    @Before
    public void setUp() throws Exception {
        begin();
        user = State.create("user" + System.nanoTime(), "secret1");
        user.email = user.name + "@mail.example";
    }

    private LoginActivity logIn(String name, String password) {
        LoginActivity activity = open(LoginActivity.class, null);
        type(activity, R.id.EditTextWithDeleteAll_Login_Account, name);
        type(activity, R.id.EditTextWithDeleteAll_Login_Pwd, password);
        tap(activity, R.id.Button_U51_Login);
        return activity;
    }

    @Test
    public void logsInWithNameAndPasswordAndIsKeptAtTheNextStart() throws Exception {
        logIn(user.name, "secret1");
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(user.id, AppDataHolder.getInstance().getProfile().getUserId());

        AppDataHolder.getInstance().setProfile(null);
        StartApp.launch();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(user.id, AppDataHolder.getInstance().getProfile().getUserId());
    }

    @Test
    public void refusesAnEmptyFieldAndAWrongPassword() throws Exception {
        logIn(user.name, "");
        toast(text(R.string.pls_input_login_pwd));
        logIn(user.name, "wrong");
        toast("用户名或密码错误");
    }

    @Test
    public void logsInWithAnEmailAccount() throws Exception {
        tap(open(LoginActivity.class, null), R.id.ImageView_Login_Email);
        Intent email = next();
        assertEquals(EmailAccountLoginActivity.class.getName(), email.getComponent().getClassName());
        EmailAccountLoginActivity activity = open(EmailAccountLoginActivity.class, email);
        type(activity, R.id.EditText_Login_Email, user.email);
        type(activity, R.id.EditText_Login_Pwd, "secret1");
        tap(activity, R.id.Button_Login_Submit);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(user.id, AppDataHolder.getInstance().getProfile().getUserId());
    }
}
