package com.alnevio.u51.activities.useragreement;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.api.UserApi;
import com.alnevio.u51.core.AppDataHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

import static com.alnevio.u51.activities.login.AccountTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserAgreementPagesTest {

    @After
    public void tearDown() {
        end();
    }

    @Before
    public void setUp() throws Exception {
        begin();
        AppDataHolder.getInstance().setProfile(UserApi.parseUser(State.create("user" + System.nanoTime(), "p1234").toJson().toString()));
    }

    private static String loaded(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.WebView)).getLastLoadedUrl();
    }

    @Test
    public void agreementFaqHelpAndForgotNamePagesOpen() throws Exception {
        assertEquals("https://www.app.example/static/eula-app.html", loaded(open(UserAgreementActivity.class, null)));
        assertEquals("http://help.app.example/login_faq", loaded(open(UserFAQActivity.class, null)));
        assertEquals("http://help.app.example", loaded(open(UserHelpControlActivity.class, null)));
        String url = "http://www.bank.example/forget_name";
        assertEquals(url, loaded(open(UserForgetNameActivity.class, new Intent().putExtra("url", url))));
    }

    @Test
    public void logInFailureHelpShowsTheBanksAdvice() throws Exception {
        Activity activity = open(UserLoginFailHelpActivity.class, new Intent()
            .putExtra("fail_msg", "密码错误").putExtra("help_info", "[\"请确认网银密码\"]"));
        String help = ((TextView) activity.findViewById(R.id.help_content)).getText().toString();
        assertTrue(help, help.contains("密码错误") && help.contains("请确认网银密码"));
        assertEquals(text(R.string.no_login_fail_help),
            ((TextView) open(UserLoginFailHelpActivity.class, null).findViewById(R.id.help_content)).getText().toString());
    }
}
