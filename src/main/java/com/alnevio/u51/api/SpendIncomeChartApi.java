/*
 * Fetches monthly spending and income chart data and a recent consumption flow summary. Both
 * methods send the token, the user id and a fixed from_type of 2 through RequestHelper.getSigned,
 * parse the reply into a model with fromJson, then copy extra numbers from the result field into
 * that model's setters. The chart method turns month strings into millisecond bounds with
 * DateUtils and returns its rows as a map keyed by each row's timeStr. Either method returns null
 * when there is no reply or when the text or a required row field fails to parse.
 */
package com.alnevio.u51.api;

import com.alnevio.u51.data.model.chart.GeoPosition;
import com.alnevio.u51.data.model.chart.LocationRecord;
import com.alnevio.u51.data.model.chart.MapResult;
import com.alnevio.u51.net.RequestHelper;
import com.alnevio.u51.util.DateUtils;
import com.alnevio.u51.util.StringFormatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取图表数据
 */
public final class SpendIncomeChartApi {

    /**
     * 消费收入图表数据
     * 
     * @param userId
     * @param token
     */
    public static MapResult getChartAmountMonth(String userId, String token, String start,
            String end, String attr) {
        final String url = "https://www.finance.example/appservice/chart/chart_amount_month.ashx?";
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("from_type", "2"));

        // A blank start sends time_start as "1" instead of a month bound, so the request always
        // carries a start.
        if (!StringFormatUtil.isBlank(start)) {
            final long timeStart = DateUtils.getMonthStartMillis(start);
            params.add(new BasicNameValuePair("time_start", timeStart + ""));
        } else {
            params.add(new BasicNameValuePair("time_start", "1"));
        }

        // A blank end leaves time_end out entirely, unlike start, which gets a fallback.
        if (!StringFormatUtil.isBlank(end)) {
            final long timeEnd = DateUtils.getMonthEndMillis(end);
            params.add(new BasicNameValuePair("time_end", timeEnd + ""));
        }

        if (!StringFormatUtil.isBlank(attr)) {
            params.add(new BasicNameValuePair("attr", attr));
        }

        final String response = RequestHelper.getSigned(url, params);
        if (response != null) {
            try {
                final JSONObject json = new JSONObject(response);
                final MapResult mapResult = new MapResult();
                mapResult.fromJson(json);
                // Rows are read only for a zero code with a result array; otherwise the MapResult
                // is returned without extras being set.
                if (mapResult.getCode() == 0 && json.has("result")) {
                    final JSONArray results = json.getJSONArray("result");
                    final Map<String, Object> extra = new HashMap<String, Object>();
                    for (int i = 0; i < results.length(); i++) {
                        // Each row's four amounts go into the LocationRecord's latitude,
                        // longitude, accuracy and altitude slots. Every key is read with a
                        // throwing getter, so one incomplete row makes the whole call return null.
                        final JSONObject item = results.getJSONObject(i);
                        final LocationRecord record = new LocationRecord();
                        record.setLatitude(item.getDouble("spend_all"));
                        record.setLongitude(item.getDouble("spend_part"));
                        record.setAccuracy(item.getDouble("income_all"));
                        record.setAltitude(item.getDouble("income_part"));
                        record.setTime(item.getLong("time"));
                        record.setAddress(item.getString("timeStr"));
                        // Rows that share a timeStr overwrite each other and the later row wins. A
                        // HashMap keeps no row order, so callers that need order have to sort by
                        // key or time.
                        extra.put(item.getString("timeStr"), record);
                    }
                    mapResult.setExtras(extra);
                }
                return mapResult;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static GeoPosition getPreConsumeFlow(String userId, String token) {
        final String url = "https://www.finance.example/appservice/chart/pre_comsume_flow.ashx?";
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("from_type", "2"));

        String response = RequestHelper.getSigned(url, params);
        if (response != null) {
            try {
                final JSONObject json = new JSONObject(response);
                final GeoPosition position = new GeoPosition();
                position.fromJson(json);
                // result and each of its three flows are optional. A missing one leaves that value
                // as fromJson or the model default set it, but a result that is not an object
                // throws and yields null.
                if (json.has("result")) {
                    final JSONObject result = json.getJSONObject("result");
                    if (result.has("preDayFlow")) {
                        position.setLatitude(result.getDouble("preDayFlow"));
                    }
                    if (result.has("weekFlow")) {
                        position.setLongitude(result.getDouble("weekFlow"));
                    }
                    if (result.has("monthFlow")) {
                        position.setAltitude(result.getDouble("monthFlow"));
                    }
                }
                return position;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
