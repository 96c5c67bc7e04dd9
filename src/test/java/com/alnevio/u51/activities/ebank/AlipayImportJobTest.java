package com.alnevio.u51.activities.ebank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.account.AccountListJobTest;
import com.alnevio.u51.activities.main.MainScreens;

import org.junit.After;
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

/** Alipay import: picked among the virtual accounts, logged in on the Alipay web page; the import page then imports with that log-in, and the account tab lists the account. */
@RunWith(RobolectricTestRunner.class)
public class AlipayImportJobTest {

    @Before
    public void signIn() throws Exception {
        MainScreens.signIn("alipay");
    }

    @After
    public void closeScreens() {
        MainScreens.closeAll();
    }

    /** What the web view does on the log-in page: posts the form, keeps the cookie its script sets and reads where it leads. */
    static String logIn(String page) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write("account=me%40alipay.example&password=pw".getBytes(StandardCharsets.UTF_8));
        }
        String html = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        String done = new URL(new URL(page), html.replaceAll("(?s).*url=([^\"]*)\".*", "$1")).toString();
        CookieManager.getInstance().setCookie(done, html.replaceAll("(?s).*document\\.cookie=\"([^\"]*)\".*", "$1"));
        return done;
    }

    @Test
    public void importsThroughTheAlipayWebLogIn() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserBankListFragment banks = AddBankJobTest.openKind(activity, 3, "P015");
        final UserBankImportFragmentNew page = AddBankJobTest.openBank(activity, banks, "支付宝");
        assertEquals(55, page.bankId);
        AddBankJobTest.waitUntil(() -> page.getView().findViewById(R.id.TextView_AlipayLogin).getVisibility() == View.VISIBLE);
        page.getView().findViewById(R.id.TextView_AlipayLogin).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();

        AlipayIntentActivity alipay = Robolectric.buildActivity(AlipayIntentActivity.class, web).setup().get();
        WebView view = (WebView) alipay.findViewById(R.id.WebView);
        String done = logIn(shadowOf(view).getLastLoadedUrl());
        shadowOf(view).getWebViewClient().onPageFinished(view, done);
        assertTrue(alipay.isFinishing());

        AddBankJobTest.waitUntil(() -> AddBankJobTest.dialogText().contains("导入完成"));
        assertTrue(AddBankJobTest.dialogText(), AddBankJobTest.dialogText().contains("新增1条记录"));

        // The account tab lists the Alipay account by its masked account, and no nameless card.
        String rows = AccountListJobTest.accountRows(MainScreens.open(null));
        assertTrue(rows, rows.contains("|支付宝 me@****le|"));
        assertFalse(rows, rows.contains("|信用卡|") || rows.contains("| "));
    }
}
