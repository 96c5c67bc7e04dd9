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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The analytics demo screen: each button makes its AnalyticsAgent call. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsDemoTest {

    @Test
    public void eachButtonRecordsItsPageEventOrError() throws Exception {
        TestActivity activity = Robolectric.setupActivity(TestActivity.class);
        int[] buttons = { R.dimen.activity_vertical_margin, R.dimen.gjj_activity_horizontal_margin,
                R.dimen.gjj_activity_vertical_margin, R.dimen.default_gap, R.dimen.gjj_navigation_drawer_width,
                R.dimen.Title_Bar_Height, R.dimen.ProgressBar_Height };
        for (int id : buttons) {
            activity.findViewById(id).performClick();
        }

        assertTrue(AnalyticsAgent.checkStatus(activity));
        List<String> records = new ArrayList<String>();
        synchronized (AnalyticsAgent.instance) {
            for (JSONObject record : AnalyticsAgent.instance.pending) {
                records.add(record.getString("type") + " " + record.optString("page") + " "
                        + record.optString("name") + " " + record.optString("value"));
            }
        }
        assertEquals("session   ", records.get(0));
        assertTrue(records.toString(), records.get(2).startsWith("page TestActivity  "));
        assertEquals(records.subList(3, 7).toString(), "[event TestActivity eventId , "
                + "event TestActivity eventId lable, error   错误信息, error  TestActivity 错误信息]");
    }
}
