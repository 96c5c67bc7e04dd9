/*
 * Fetches chart data for spending categories and converts it into RepaymentResult objects.
 * getMonthCategoryChart asks for one category over a time range and returns per-period amounts
 * keyed by time string in the result's extra map; getAmountCategoryChart asks for one month and
 * returns per-category amounts as a list of plans. Both reuse RepaymentSummary fields: plan count
 * holds a category id, total amount the amount and plan note the time string. Either method
 * returns null when there is no body or any JSON read fails.
 */
package com.alnevio.u51.api;

import com.alnevio.u51.data.model.category.RepaymentResult;
import com.alnevio.u51.data.model.category.RepaymentSummary;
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

public final class ChartApi {

    /**
     * timeStart and timeEnd are sent as decimal text with a fixed fix=true flag, and cId is copied
     * into every summary because only amount and timeStr are read from each row.
     */
    public static RepaymentResult getMonthCategoryChart(String userId,
            String token, int cId, long timeStart, long timeEnd) {
        String httpUrl = "https://www.billhub.example/appservice/chart/chart_month_category.ashx?";

        RepaymentResult result = null;

        List<NameValuePair> list = new ArrayList<NameValuePair>();

        list.add(new BasicNameValuePair("fix", "true"));
        list.add(new BasicNameValuePair("user_id", userId));
        list.add(new BasicNameValuePair("token", token));
        list.add(new BasicNameValuePair("from_type", "2"));
        list.add(new BasicNameValuePair("time_start", timeStart + ""));
        list.add(new BasicNameValuePair("time_end", timeEnd + ""));
        list.add(new BasicNameValuePair("category_id", cId + ""));

        String resultJson = RequestHelper.getSigned(httpUrl, list);

        if (resultJson != null) {
            try {
                JSONObject jsonObject = new JSONObject(resultJson);
                result = new RepaymentResult();
                result.fromJson(jsonObject);

                if (jsonObject.has("result")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("result");

                    Map<String, RepaymentSummary> rtMap = new HashMap<String, RepaymentSummary>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        RepaymentSummary summary = new RepaymentSummary();

                        double amount = jsonObject1.getDouble("amount");
                        String timeStr = jsonObject1.getString("timeStr");

                        summary.setPlanCount(cId);
                        summary.setTotalAmount(amount);
                        summary.setPlanNote(timeStr);

                        // Rows with the same timeStr overwrite earlier ones, so with two rows for
                        // one period only the later amount is kept.
                        rtMap.put(timeStr, summary);
                    }

                    result.setExtra(rtMap);

                }
            } catch (JSONException e) {
                e.printStackTrace();
                result = null;
            }
        }
        return result;
    }

    /**
     * tm is converted with DateUtils.getMonthStartMillis and sent as decimal text; attr and all
     * are sent only when not blank.
     */
    public static RepaymentResult getAmountCategoryChart(String userId,
            String token, String tm, int categoryId, String attr, String all) {
        String httpUrl = "https://www.billhub.example/appservice/chart/chart_amount_category.ashx?";

        RepaymentResult result = null;

        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("user_id", userId));
        list.add(new BasicNameValuePair("token", token));
        list.add(new BasicNameValuePair("from_type", "2"));
        list.add(new BasicNameValuePair("time", DateUtils.getMonthStartMillis(tm) + ""));
        list.add(new BasicNameValuePair("category_id", categoryId + ""));

        if (!StringFormatUtil.isBlank(attr)) {
            list.add(new BasicNameValuePair("attr", attr));
        }
        if (!StringFormatUtil.isBlank(all)) {
            list.add(new BasicNameValuePair("all", all));
        }

        String resultJson = RequestHelper.getSigned(httpUrl, list);

        if (resultJson != null) {
            try {
                JSONObject jsonObject = new JSONObject(resultJson);
                result = new RepaymentResult();
                result.fromJson(jsonObject);

                if (jsonObject.has("result")) {

                    // Here result must be an object, not an array as in getMonthCategoryChart;
                    // getJSONObject throws on any other shape and the whole result becomes null.
                    JSONObject result1 = jsonObject.getJSONObject("result");

                    if (result1.has("amountCategoryResult")) {
                        JSONArray jsonArray = result1
                                .getJSONArray("amountCategoryResult");

                        // timeStr is shared by the whole reply and stays null when absent, so
                        // every summary then has a null note.
                        String timeStr = null;
                        if (result1.has("timeStr")) {
                            timeStr = result1.getString("timeStr");
                        }

                        List<RepaymentSummary> summaries = new ArrayList<RepaymentSummary>();

                        // Each row needs category and amount; one missing value throws and
                        // discards the whole result, not just that row.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jobj = jsonArray.getJSONObject(i);
                            RepaymentSummary summary = new RepaymentSummary();

                            int cId = jobj.getInt("category");
                            double amount = jobj.getDouble("amount");

                            summary.setPlanCount(cId);
                            summary.setTotalAmount(amount);
                            summary.setPlanNote(timeStr);

                            summaries.add(summary);
                        }

                        // Summaries keep the reply order; without amountCategoryResult setPlans is
                        // not called.
                        result.setPlans(summaries);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                result = null;
            }
        }

        return result;
    }

}
