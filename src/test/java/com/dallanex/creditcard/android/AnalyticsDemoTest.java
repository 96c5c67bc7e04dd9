package com.dallanex.creditcard.android;

import com.alnevio.u51.R;
import com.dallanex.analysis.demo.TestActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The analytics demo screen: each button makes its AnalyticsAgent call, and reporting sends them. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsDemoTest {

    private static List<String> pending() throws Exception {
        List<String> records = new ArrayList<String>();
        synchronized (AnalyticsAgent.instance) {
            for (JSONObject record : AnalyticsAgent.instance.pending) {
                records.add(record.getString("type") + " " + record.optString("page") + " "
                        + record.optString("name") + " " + record.optString("value"));
            }
        }
        return records;
    }

    private static void waitUntilSent() throws Exception {
        for (int i = 0; i < 300 && !pending().isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals("[]", pending().toString());
    }

    @Test
    public void eachButtonRecordsItsCallAndReportSendsThem() throws Exception {
        StubServer.start();
        State.REPORTS.clear();
        TestActivity activity = Robolectric.setupActivity(TestActivity.class);
        waitUntilSent();

        int[] buttons = { R.dimen.activity_vertical_margin, R.dimen.gjj_activity_horizontal_margin,
                R.dimen.gjj_activity_vertical_margin, R.dimen.default_gap, R.dimen.gjj_navigation_drawer_width,
                R.dimen.Title_Bar_Height, R.dimen.ProgressBar_Height };
        for (int id : buttons) {
            activity.findViewById(id).performClick();
        }
        List<String> records = pending();
        assertTrue(records.toString(), records.get(0).startsWith("page TestActivity  "));
        assertEquals("[event TestActivity eventId , event TestActivity eventId lable, error   错误信息, "
                + "error  TestActivity 错误信息]", records.subList(1, records.size()).toString());
        assertTrue(AnalyticsAgent.checkStatus(activity));

        activity.findViewById(R.dimen.ProgressBar_TodayLine_Height).performClick();
        waitUntilSent();
        assertEquals("report", State.REPORTS.values().iterator().next());
    }
}
