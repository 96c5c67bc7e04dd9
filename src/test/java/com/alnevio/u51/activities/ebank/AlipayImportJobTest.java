package com.alnevio.u51.activities.ebank;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.main.MainScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** Alipay import: log in on the Alipay web page; the import page then imports with that log-in. */
@RunWith(RobolectricTestRunner.class)
public class AlipayImportJobTest {

    @Before
    public void signIn() throws Exception {
        MainScreens.signIn("alipay");
    }

    /** What the web view does on the log-in page: posts the form and reads where it leads. */
    static String logIn(String page) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write("account=me%40alipay.example&password=pw".getBytes(StandardCharsets.UTF_8));
        }
        String html = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        return new URL(new URL(page), html.replaceAll("(?s).*url=([^\"]*)\".*", "$1")).toString();
    }

    @Test
    public void importsThroughTheAlipayWebLogIn() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setContentView(R.layout.activity_common);
        final UserBankImportFragmentNew page = new UserBankImportFragmentNew();
        Bundle arguments = new Bundle();
        arguments.putInt("bank_id", 55);
        arguments.putString("bank_name", "支付宝");
        page.setArguments(arguments);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.FrameLayout_Main_Fragment, page, "alipay").commit();
        shadowOf(Looper.getMainLooper()).idle();
        AddBankJobTest.waitUntil(() -> page.getView().findViewById(R.id.TextView_AlipayLogin).getVisibility() == View.VISIBLE);
        page.getView().findViewById(R.id.TextView_AlipayLogin).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();

        AlipayIntentActivity alipay = Robolectric.buildActivity(AlipayIntentActivity.class, web).setup().get();
        WebView view = (WebView) alipay.findViewById(R.id.WebView);
        String done = logIn(shadowOf(view).getLastLoadedUrl());
        CookieManager.getInstance().setCookie(done, "ALIPAYJSESSIONID=signed-in");
        shadowOf(view).getWebViewClient().onPageFinished(view, done);
        assertTrue(alipay.isFinishing());

        AddBankJobTest.waitUntil(() -> AddBankJobTest.dialogText().contains("导入完成"));
    }
}
