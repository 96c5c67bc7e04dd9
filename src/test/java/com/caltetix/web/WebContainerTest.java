package com.caltetix.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alnevio.u51.R;
import com.caltetix.ui.view.wheel.WheelView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.Scanner;

import javax.imageio.ImageIO;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rent-helper web container: it opens the stand-in server's page for the user, and the page's
 * requests for a choice open the app's pickers, whose choice goes back to the page's PGCallback.
 */
@RunWith(RobolectricTestRunner.class)
public class WebContainerTest {

    private MainActivity activity;

    @Before
    public void open() throws Exception {
        StubServer.start();
        Intent intent = new Intent().putExtra("userid", "u42").putExtra("mobile", "13800000000");
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** What the page's PGCallback last received, as JSON. */
    private JSONObject answer() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        String url = shadowOf(activity.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:PGCallback(\"cb1\",\""));
        String encoded = url.substring(url.indexOf(",\"") + 2, url.length() - 2);
        return new JSONObject(URLDecoder.decode(encoded, "UTF-8"));
    }

    private Dialog ask(String method, JSONObject args) throws Exception {
        JSONObject request = new JSONObject().put("method", method).put("callbackId", "cb1").put("args", args.toString());
        activity.javaScriptInterface.notify("pg://" + java.net.URLEncoder.encode(request.toString(), "UTF-8"));
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static WheelView wheel(Dialog dialog, int id) {
        return (WheelView) dialog.findViewById(id);
    }

    @Test
    public void opensTheUsersHomePageOfTheServer() throws Exception {
        String url = shadowOf(activity.webView).getLastLoadedUrl();
        assertEquals("http://rent.caltetix.example/rent/index.html?userid=u42&mobile=13800000000", url);
        InputStream in = new URL(url).openStream();
        String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        assertTrue(page, page.contains("租房宝") && page.contains("u42") && page.contains("PGCallback"));
    }

    @Test
    public void houseTypePickerHandsBackRoomsAndHalls() throws Exception {
        Dialog dialog = ask("selectHouseType", new JSONObject().put("roomCount", 3).put("hallCount", 2));
        assertEquals(2, wheel(dialog, R.id.primaryWheel).getCurrentItem());
        wheel(dialog, R.id.primaryWheel).setCurrentItem(3, false);
        dialog.findViewById(R.id.btnConfirm).performClick();

        JSONObject data = answer().getJSONObject("data");
        assertEquals(4, data.getInt("roomCount"));
        assertEquals(2, data.getInt("hallCount"));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void rentPickerHandsBackMonthsAndStartDay() throws Exception {
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, 3);
        Dialog dialog = ask("selectRentData", new JSONObject().put("rentMonths", 12).put("rentBegin", start.getTimeInMillis()));
        wheel(dialog, R.id.durationWheel).setCurrentItem(37, false);
        dialog.findViewById(R.id.confirmButton).performClick();

        JSONObject data = answer().getJSONObject("data");
        assertEquals(60, data.getInt("rentMonths"));
        Calendar chosen = Calendar.getInstance();
        chosen.setTimeInMillis(data.getLong("rentBegin"));
        assertEquals(start.get(Calendar.DAY_OF_YEAR), chosen.get(Calendar.DAY_OF_YEAR));
    }

    @Test
    public void rentPickerWaitsForAMovingWheelToStop() throws Exception {
        Dialog dialog = ask("selectRentData", new JSONObject().put("rentMonths", 12)
                .put("rentBegin", System.currentTimeMillis()));
        WheelView years = wheel(dialog, R.id.yearWheel);
        float itemHeight = 40 * years.getResources().getDisplayMetrics().density;
        long now = android.os.SystemClock.uptimeMillis();
        years.onTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 5, 300, 0));
        years.onTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_MOVE, 5, 300 + itemHeight, 0));
        dialog.findViewById(R.id.confirmButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());

        years.onTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 5, 300 + itemHeight, 0));
        dialog.findViewById(R.id.confirmButton).performClick();
        assertEquals(12, answer().getJSONObject("data").getInt("rentMonths"));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void payPickerHandsBackMonthsPerPaymentAndFirstPayMonth() throws Exception {
        Calendar begin = Calendar.getInstance();
        Dialog dialog = ask("selectPayData", new JSONObject().put("rentMonths", 12).put("rentBegin", begin.getTimeInMillis())
                .put("payModel", 2).put("payMonths", 3).put("payBegin", begin.getTimeInMillis()));
        dialog.findViewById(R.id.btnConfirm).performClick();

        JSONObject data = answer().getJSONObject("data");
        assertEquals(3, data.getInt("payMonths"));
        assertEquals(2, data.getInt("payModel"));
        Calendar payBegin = Calendar.getInstance();
        payBegin.setTimeInMillis(data.getLong("payBegin"));
        assertEquals(begin.get(Calendar.MONTH), payBegin.get(Calendar.MONTH));
    }

    @Test
    public void bankCardPickerHandsBackTheChosenCard() throws Exception {
        JSONObject args = new JSONObject().put("currentIndex", 0).put("cardList", new org.json.JSONArray()
                .put(new JSONObject().put("bankName", "招商银行").put("cardNo", "1234"))
                .put(new JSONObject().put("bankName", "工商银行").put("cardNo", "5678")));
        Dialog dialog = ask("selectUserBankCard", args);
        wheel(dialog, R.id.contentView).setCurrentItem(1, false);
        dialog.findViewById(R.id.bankCardListConfirmButton).performClick();

        assertEquals("5678", answer().getJSONObject("data").getString("cardNo"));
    }

    @Test
    public void areaPickerHandsBackProvinceCityAndDistrictCodes() throws Exception {
        Dialog dialog = ask("selectProvinceCityArea", new JSONObject().put("provinceCode", "广东省")
                .put("cityCode", "深圳市").put("areaCode", "南山区"));
        // The table loads in the background; until then confirming leaves the dialog open.
        for (int i = 0; i < 500 && dialog.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            dialog.findViewById(R.id.confirmButton).performClick();
        }

        JSONObject data = answer().getJSONObject("data");
        assertEquals("44", data.getString("provinceCode"));
        assertEquals("深圳市", data.getString("cityName"));
        assertEquals("440305", data.getString("areaCode"));
    }

    @Test
    public void provinceCityPickerFollowsTheProvinceTheUserTurnsTo() throws Exception {
        Dialog dialog = ask("selectProvinceCity", new JSONObject().put("provinceCode", "广东省").put("cityCode", ""));
        WheelView provinces = wheel(dialog, R.id.provinceWheel);
        // The table loads in the background; the preselected province shows once it is in.
        for (int i = 0; i < 500 && provinces.getCurrentItem() != 18; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        float itemHeight = 40 * provinces.getResources().getDisplayMetrics().density;
        long now = android.os.SystemClock.uptimeMillis();
        provinces.onTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 5, 200, 0));
        provinces.onTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_MOVE, 5, 200 - itemHeight, 0));
        provinces.onTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 5, 200 - itemHeight, 0));
        dialog.findViewById(R.id.confirmButton).performClick();

        JSONObject data = answer().getJSONObject("data");
        assertEquals("广西壮族自治区", data.getString("provinceName"));
        assertEquals("4501", data.getString("cityCode"));
    }

    @Test
    public void locationAnswersTheCodesOfItsCity() throws Exception {
        System.setProperty("location.city", "深圳市");
        try {
            // The page asks as it loads, which starts the location, and again when the user taps 定位.
            JSONObject args = new JSONObject().put("geoCodeUrl", "http://rent.caltetix.example/rent/geocode");
            ask("getLocation", args);
            ask("getLocation", args);
            for (int i = 0; i < 500 && !shadowOf(activity.webView).getLastLoadedUrl().startsWith("javascript:"); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            JSONObject data = answer().getJSONObject("data");
            assertEquals("44", data.getString("provinceCode"));
            assertEquals("4403", data.getString("cityCode"));
            assertEquals("深圳市", data.getString("cityName"));
        } finally {
            System.clearProperty("location.city");
        }
    }

    /** 上传照片: the picked picture, cropped square and saved, is uploaded to the page's postUrl and the server's answer handed back. */
    @Test
    public void pickedPictureIsCroppedAndUploaded() throws Exception {
        ask("selectImageCut", new JSONObject().put("postUrl", "http://rent.caltetix.example/uploadData.do")
                .put("fieldName", "file").put("params", "{}").put("width", 120).put("height", 120));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        File picture = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Intent cropIntent = shadowOf(activity).getNextStartedActivity();
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        Button save = (Button) ((ViewGroup) ((ViewGroup) crop.cropView.getParent()).getChildAt(1)).getChildAt(1);
        assertEquals("保存", save.getText().toString());
        save.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(activity).receiveResult(cropIntent, shadowOf(crop).getResultCode(), null);

        for (int i = 0; i < 500 && !shadowOf(activity.webView).getLastLoadedUrl().contains("completed"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String url = new JSONObject(answer().getJSONObject("data").getString("result")).getJSONArray("urls").getJSONObject(0).getString("url");
        assertEquals(120, ImageIO.read(new URL(url)).getWidth());
    }

    @Test
    public void aPageThatCannotLoadOffersRetry() {
        new MainWebViewClient(activity).onReceivedError(activity.webView, android.webkit.WebViewClient.ERROR_CONNECT,
                "down", "http://rent.caltetix.example/rent/list.html");
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://rent.caltetix.example/rent/list.html", shadowOf(activity.webView).getLastLoadedUrl());
        assertTrue(!activity.errorShown);
    }
}
