package com.dallanex.creditcard.android;

import android.content.Context;

import com.dallanex.creditcard.android.util.HttpDataReqUtil;

import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Usage statistics: records sessions, page spans, events and errors after init(...).start(), and
 * reportData sends the queued records, encrypted by HttpDataReqUtil, to the report address (the
 * setting "dallanex.report.url"); they stay queued until a send succeeds.
 */
public final class AnalyticsAgent {

    static final String REPORT_URL = System.getProperty("dallanex.report.url",
            "https://analysis.dallanex.example/analysis/report");

    static AnalyticsAgent instance;

    final String appKey;

    final String terminalId;

    boolean started;

    /** Records not yet reported, oldest first. */
    final List<JSONObject> pending = new ArrayList<JSONObject>();

    private final Map<String, Long> pageStarts = new HashMap<String, Long>();

    private AnalyticsAgent(String appKey, String terminalId) {
        this.appKey = appKey;
        this.terminalId = terminalId;
    }

    public static synchronized AnalyticsAgent init(Context context, String appKey, String terminalId) {
        instance = new AnalyticsAgent(appKey, terminalId);
        return instance;
    }

    public synchronized AnalyticsAgent start() {
        started = true;
        record("session", null, null, null);
        return this;
    }

    /** Adds a record while started; before init or start nothing is kept. */
    static void add(String type, String page, String name, String value) {
        AnalyticsAgent agent = instance;
        if (agent != null) {
            synchronized (agent) {
                if (agent.started) {
                    agent.record(type, page, name, value);
                }
            }
        }
    }

    private void record(String type, String page, String name, String value) {
        try {
            JSONObject json = new JSONObject().put("type", type).put("time", System.currentTimeMillis());
            if (page != null) json.put("page", page);
            if (name != null) json.put("name", name);
            if (value != null) json.put("value", value);
            pending.add(json);
        } catch (JSONException e) {
            LogUtil.error("AnalyticsAgent", e.getMessage());
        }
    }

    public static void onResume(Context context) {
        add("resume", context.getClass().getSimpleName(), null, null);
    }

    public static void onPause(Context context) {
        add("pause", context.getClass().getSimpleName(), null, null);
    }

    public static void onPageStart(Context context, Class page) {
        AnalyticsAgent agent = instance;
        if (agent != null) {
            synchronized (agent) {
                agent.pageStarts.put(page.getName(), System.currentTimeMillis());
            }
        }
    }

    /** Records the span since the page's start, in milliseconds; an end with no start is dropped. */
    public static void onPageEnd(Context context, Class page) {
        AnalyticsAgent agent = instance;
        if (agent != null) {
            Long start;
            synchronized (agent) {
                start = agent.pageStarts.remove(page.getName());
            }
            if (start != null) {
                add("page", page.getSimpleName(), null, "" + (System.currentTimeMillis() - start));
            }
        }
    }

    public static void onEvent(Context context, Class page, String eventId) {
        add("event", page.getSimpleName(), eventId, null);
    }

    public static void onEventWithLabel(Context context, Class page, String eventId, String label) {
        add("event", page.getSimpleName(), eventId, label);
    }

    public static void reportError(Context context, String message) {
        add("error", null, null, message);
    }

    public static void reportErrorWithTag(Context context, String message, String tag) {
        add("error", null, tag, message);
    }

    /** True once init and start have run. */
    public static boolean checkStatus(Context context) {
        AnalyticsAgent agent = instance;
        return agent != null && agent.started;
    }

    /** Sends the queued records on a worker thread. */
    public static void reportData(Context context) {
        final AnalyticsAgent agent = instance;
        if (agent == null) {
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                agent.send();
            }
        }).start();
    }

    final boolean send() {
        List<JSONObject> batch;
        synchronized (this) {
            if (!started || pending.isEmpty()) {
                return false;
            }
            batch = new ArrayList<JSONObject>(pending);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("appKey", appKey);
        params.put("terminalId", terminalId);
        params.put("data", new JSONArray(batch).toString());
        HttpURLConnection connection = null;
        try {
            byte[] body = URLEncodedUtils.format(HttpDataReqUtil.getReqPairs("report", params), "UTF-8")
                    .getBytes("UTF-8");
            connection = (HttpURLConnection) new URL(REPORT_URL).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            if (connection.getResponseCode() != 200) {
                return false;
            }
            synchronized (this) {
                pending.removeAll(batch);
            }
            return true;
        } catch (Exception e) {
            LogUtil.error("AnalyticsAgent", "上报失败:" + e.getMessage());
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
