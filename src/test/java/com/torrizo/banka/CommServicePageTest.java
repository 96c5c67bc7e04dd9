package com.torrizo.banka;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.alnevio.u51.activities.commservice.CommServiceActivity;
import com.alnevio.u51.activities.commservice.UrlBuilder;
import com.alnevio.u51.net.HttpClientUtil;
import com.torrizo.banka.activities.WebActivity;
import com.torrizo.banka.util.PayloadCodec;
import com.torrizo.banka.view.JsBridge;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: a common-service page opens the caller's address, and its bridge calls reach the app. */
@RunWith(RobolectricTestRunner.class)
public class CommServicePageTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    static Activity open(Class<? extends Activity> type, Intent intent) {
        Activity activity = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static WebView web(Activity activity) {
        return (WebView) activity.findViewById(ViewIds.webView);
    }

    /** What the page's script sends: comjs.notify("pg://" + the encoded call). */
    static void call(Activity activity, String method, String args) throws Exception {
        String call = new JSONObject().put("Method", method).put("CallbackId", "cb_" + method).put("Args", args).toString();
        ((JsBridge) shadowOf(web(activity)).getJavascriptInterface("comjs")).notify("pg://" + PayloadCodec.encode(call));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The answer that the app last handed to the page's PGCallback for this call. */
    static JSONObject answer(Activity activity, String method) throws Exception {
        String url = shadowOf(web(activity)).getLastLoadedUrl();
        String prefix = "javascript:PGCallback(\"cb_" + method + "\",\"";
        assertTrue(url, url.startsWith(prefix));
        return new JSONObject(PayloadCodec.parsePayload(url.substring(prefix.length(), url.length() - 2)));
    }

    @Test
    public void pageOpensWithTheUsersTokenAndTheBridgeReachesTheApp() throws Exception {
        State.User user = State.create("banka", "pw");
        String url = UrlBuilder.buildBksUrl(RuntimeEnvironment.getApplication(), user.id, user.token);
        Activity page = open(CommServiceActivity.class, new Intent().putExtra("from_type", 1).putExtra("key_url", url));
        assertEquals(url, shadowOf(web(page)).getLastLoadedUrl());
        assertTrue(HttpClientUtil.getText(url).contains("用户 " + user.id));

        call(page, "setKeyValue", "{\"key\":\"k\",\"value\":\"值\"}");
        call(page, "getKeyValue", "{\"key\":\"k\"}");
        assertEquals("值", answer(page, "getKeyValue").getString("value"));

        call(page, "getLocation", "{}");
        assertEquals("杭州", answer(page, "getLocation").getJSONObject("Location").getString("city"));

        call(page, "openWebView", "{\"url\":\"https://www.service.example/loan/index.html\",\"title\":\"贷款\"}");
        Intent next = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://www.service.example/loan/index.html", next.getStringExtra("url"));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        call(page, "getPhoto", "{\"width\":100,\"height\":100,\"quality\":80}");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(page).getNextStartedActivityForResult().intent.getAction());

        call(page, "selectContact", "{}");
        assertEquals(Intent.ACTION_PICK, shadowOf(page).getNextStartedActivityForResult().intent.getAction());

        call(page, "shard2wechart", "{\"title\":\"t\",\"txt\":\"x\",\"linkUrl\":\"" + url + "\",\"logoUrl\":\"\"}");
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());

        call(page, "exitApp", "{}");
        assertTrue(page.isFinishing());
    }
}
