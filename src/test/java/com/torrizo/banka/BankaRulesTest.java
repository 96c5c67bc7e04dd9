package com.torrizo.banka;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.ListView;

import com.alnevio.u51.activities.BaseWebActivityTest;
import com.alnevio.u51.activities.commservice.CommServiceActivity;
import com.torrizo.banka.activities.WebActivity;
import com.torrizo.banka.util.AppUtils;
import com.torrizo.banka.util.PayloadCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import static com.torrizo.banka.CommServicePageTest.answer;
import static com.torrizo.banka.CommServicePageTest.call;
import static com.torrizo.banka.CommServicePageTest.open;
import static com.torrizo.banka.CommServicePageTest.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules that the bank web pages rest on. */
@RunWith(RobolectricTestRunner.class)
public class BankaRulesTest {

    static Activity page() {
        return open(CommServiceActivity.class, new Intent().putExtra("key_url", "https://www.service.example/bks/index.html"));
    }

    @Test
    public void signInPageLeadsOnThenHandsItsBankTokenBackToTheOpener() throws Exception {
        Activity page = page();
        call(page, "openAlipayLogin", "{\"url\":\"https://www.service.example/a\",\"regex\":\"done\",\"next_link\":\"https://www.service.example/next\"}");
        Intent opened = shadowOf(page).getNextStartedActivityForResult().intent;
        Activity signIn = open(WebActivity.class, opened);
        WebView view = web(signIn);
        shadowOf(view).getWebViewClient().onPageFinished(view, "https://www.service.example/done");
        assertEquals("https://www.service.example/next", shadowOf(view).getLastLoadedUrl());
        shadowOf(view).getWebViewClient().onPageFinished(view, "https://www.service.example/done?bank_token=bt1&cmd_id=7");
        assertTrue(signIn.isFinishing());
        shadowOf(page).receiveResult(opened, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("bt1", answer(page, "openAlipayLogin").getJSONObject("alipay_account").getString("bank_token"));
    }

    @Test
    public void backKeyGoesToTheLoadedPageOrClosesTheScreen() {
        Activity page = page();
        shadowOf(web(page)).getWebViewClient().onPageFinished(web(page), "https://www.service.example/bks/index.html");
        page.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
        assertTrue(shadowOf(web(page)).getLastLoadedUrl().startsWith("javascript:PGCallback(\"onBackKeyPress\""));
        Activity closing = open(CommServiceActivity.class, new Intent().putExtra("back_key_finish", 1));
        shadowOf(web(closing)).getWebViewClient().onPageFinished(web(closing), "https://www.service.example/");
        closing.onBackPressed();
        assertTrue(closing.isFinishing());
    }

    /** The address book, with one contact who has two numbers. */
    public static class Contacts extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
                phones.addRow(new Object[] {"13800000001"});
                phones.addRow(new Object[] {"13800000002"});
                return phones;
            }
            MatrixCursor contact = new MatrixCursor(new String[] {"_id", "display_name", "has_phone_number"});
            contact.addRow(new Object[] {1, "张三", 1});
            return contact;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aContactWithTwoNumbersAsksWhichOneAndHandsItToThePage() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Activity page = page();
        call(page, "selectContact", "{}");
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1")));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(ViewIds.phoneList);
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("13800000002", answer(page, "selectContact").getString("phone"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aPageFileInputOffersCameraOrAlbumAndHandsThePickToThePage() {
        Activity page = page();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Uri[][] picked = new Uri[1][];
        assertTrue(shadowOf(web(page)).getWebChromeClient().onShowFileChooser(web(page), value -> picked[0] = value, new BaseWebActivityTest.ImageInput()));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent album = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/images/1")));
        assertEquals(Uri.parse("content://media/images/1"), picked[0][0]);
    }

    @Test
    public void payloadsCrossTheBridgeUnchangedAndSafeInAScriptString() {
        String json = "{\"msg\":\"中文 \\\"引号\\\" 100%\"}";
        String encoded = PayloadCodec.encode(json);
        assertFalse(encoded.contains("\"") || encoded.contains("\\") || encoded.contains("%"));
        assertEquals(json, PayloadCodec.parsePayload(encoded));
    }

    @Test
    public void appVersionsAndOperatorsAreReadAsTheCallersExpect() {
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.wallet";
        app.versionName = "2.10";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        assertTrue(AppUtils.canOpenApp(RuntimeEnvironment.getApplication(), "com.example.wallet", "2.9"));
        assertFalse(AppUtils.canOpenApp(RuntimeEnvironment.getApplication(), "com.example.wallet", "3.0"));
        assertFalse(AppUtils.canOpenApp(RuntimeEnvironment.getApplication(), "com.example.none", "1"));

        TelephonyManager phone = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(phone).setSimOperator("46001");
        assertEquals(2, AppUtils.getOperatorType(RuntimeEnvironment.getApplication()));
        shadowOf(phone).setSimOperator("");
        assertEquals(0, AppUtils.getOperatorType(RuntimeEnvironment.getApplication()));
    }
}
