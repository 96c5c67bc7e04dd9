package com.alnevio.u51.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.alnevio.u51.R;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web screens' base: a page that cannot load shows the error panel, whose retry loads it again. */
@RunWith(RobolectricTestRunner.class)
public class BaseWebActivityTest {

    public static class HelpPage extends BaseWebActivity {
        @Override
        protected String getUrl() {
            return "http://help.app.example/help/index.html";
        }

        @Override
        protected int getTitleResId() {
            return R.string.web_title;
        }
    }

    /** A page's file input for an image, without capture, as the platform hands it over. */
    public static class ImageInput extends WebChromeClient.FileChooserParams {
        public int getMode() {
            return MODE_OPEN;
        }

        public String[] getAcceptTypes() {
            return new String[] {"image/*"};
        }

        public boolean isCaptureEnabled() {
            return false;
        }

        public CharSequence getTitle() {
            return null;
        }

        public String getFilenameHint() {
            return null;
        }

        public Intent createIntent() {
            return null;
        }
    }

    @After
    public void signOut() {
        AppDataHolder.getInstance().setProfile(null);
    }

    @Test
    public void retryLoadsTheFailedPageAgain() {
        AppDataHolder.getInstance().setProfile(new UserInfo());
        HelpPage page = Robolectric.buildActivity(HelpPage.class).setup().get();
        assertEquals("http://help.app.example/help/index.html", shadowOf(page.webView).getLastLoadedUrl());

        page.new CustomWebViewClient().onReceivedError(page.webView, WebViewClient.ERROR_HOST_LOOKUP, "down",
                "http://help.app.example/help/faq.html");
        assertEquals(View.VISIBLE, page.netErrorLayout.getVisibility());
        assertTrue(page.loadError);

        page.retryButton.performClick();
        assertEquals(View.GONE, page.netErrorLayout.getVisibility());
        assertEquals("http://help.app.example/help/faq.html", shadowOf(page.webView).getLastLoadedUrl());

        // Nothing has loaded yet, so back leaves the screen.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void cancellingAPageAlertAnswersThePage() {
        AppDataHolder.getInstance().setProfile(new UserInfo());
        HelpPage page = Robolectric.buildActivity(HelpPage.class).setup().get();
        JsResult result = new JsResult(null);
        shadowOf(page.webView).getWebChromeClient().onJsAlert(page.webView, page.getUrl(), "hi", result);
        Dialog alert = ShadowDialog.getLatestDialog();
        alert.findViewById(R.id.Button_Left).performClick();
        // The page's script waits until the alert is answered.
        assertTrue(shadowOf(result).wasCancelled());
    }

    @Test
    public void aPageFileInputOffersCameraOrAlbumAndHandsThePickToThePage() {
        AppDataHolder.getInstance().setProfile(new UserInfo());
        HelpPage page = Robolectric.buildActivity(HelpPage.class).setup().get();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Uri[][] picked = new Uri[1][];
        assertTrue(shadowOf(page.webView).getWebChromeClient().onShowFileChooser(page.webView, value -> picked[0] = value, new ImageInput()));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent album = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/images/1")));
        assertEquals(Uri.parse("content://media/images/1"), picked[0][0]);
    }
}
