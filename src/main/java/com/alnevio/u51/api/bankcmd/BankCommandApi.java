/*
 * Calls three signed GET endpoints of the bill service and turns their JSON replies into model
 * objects. Each public method builds a name-value list, passes it with a fixed URL to
 * RequestHelper.getSigned, and parses the reply only when it is non-null. A null reply or a
 * JSONException gives a null result instead of an exception. fetchFirstPage returns a
 * BillTextResponse whose text holds the bank_token value, and execCommand takes a bankToken as its
 * first argument, so the first result can be passed to the second call. The class holds no state.
 */
package com.alnevio.u51.api.bankcmd;

import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.data.model.alipay.BillTextResponse;
import com.alnevio.u51.data.model.alipay.OrderMeta;
import com.alnevio.u51.net.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BankCommandApi {

    /**
     * Returns null when getSigned returns null or the reply is not valid JSON. Otherwise fromJson
     * fills the common fields, and bank_token, when present, is applied afterwards through
     * setText, so it takes precedence over any text fromJson set.
     */
    public static BillTextResponse fetchFirstPage(String userId, String token, String appVersion) {
        BillTextResponse result = null;
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("user_id", userId));
        nvps.add(new BasicNameValuePair("token", token));
        // from_type and cmd_id are fixed for this endpoint; only userId, token and appVersion come
        // from the caller.
        nvps.add(new BasicNameValuePair("from_type", "11"));
        nvps.add(new BasicNameValuePair("app_version", appVersion));
        nvps.add(new BasicNameValuePair("cookie_login", "1"));
        nvps.add(new BasicNameValuePair("cmd_id", "1120"));

        String url = "https://www.billhost.example/observice/bank/load_first_page.ashx?";
        String response = RequestHelper.getSigned(url, nvps);
        if (response != null) {
            String message = "doFirstPage " + response;
            try {
                JSONObject obj = new JSONObject(response);
                BillTextResponse page = new BillTextResponse();
                page.fromJson(obj);
                // The has() check matters because getString throws JSONException on a missing key,
                // and that would turn the whole result into null.
                if (obj.has("bank_token")) {
                    page.setText(obj.getString("bank_token"));
                }
                // result is assigned only after every parsing step succeeds, so a failure in
                // fromJson or getString never returns a half-filled page.
                result = page;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Reads only the first element of listRes and ignores any others. Returns null for null input,
     * malformed JSON, or a missing or empty listRes. Keys absent from the item leave their setters
     * uncalled, except state, which falls back to -1. For example, {"listRes":[{"auto_id":3}]}
     * gives pageIndex 3 and totalPages -1.
     */
    private static OrderMeta parseAlipayAuthority(String data) {
        OrderMeta temp = null;
        try {
            if (data != null) {
                JSONObject obj = new JSONObject(data);
                if (obj.has("listRes")) {
                    JSONArray array = obj.getJSONArray("listRes");
                    if (array != null && array.length() > 0) {
                        JSONObject item = array.getJSONObject(0);
                        if (item != null) {
                            OrderMeta meta = new OrderMeta();
                            // Server keys go to OrderMeta setters as follows: auto_id to
                            // pageIndex, is_coexist to pageSize, state to totalPages, button_name
                            // to cardNo, button_link to bankName, regex to remark.
                            if (item.has("auto_id")) {
                                meta.setPageIndex(item.getInt("auto_id"));
                            }
                            if (item.has("is_coexist")) {
                                meta.setPageSize(item.getInt("is_coexist"));
                            }
                            // A missing state is recorded explicitly as -1 rather than left at
                            // OrderMeta's default.
                            if (item.has("state")) {
                                meta.setTotalPages(item.getInt("state"));
                            } else {
                                meta.setTotalPages(-1);
                            }
                            if (item.has("button_name")) {
                                meta.setCardNo(item.getString("button_name"));
                            }
                            if (item.has("button_link")) {
                                meta.setBankName(item.getString("button_link"));
                            }
                            if (item.has("regex")) {
                                meta.setRemark(item.getString("regex"));
                            }
                            temp = meta;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * Uses from_type 2 and sends no app_version, unlike the other two calls. A null result means
     * there was no reply, the JSON was malformed, or listRes was empty.
     */
    public static OrderMeta fetchAlipayAuthority(String userId, String token) {
        OrderMeta result = null;
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("user_id", userId));
        nvps.add(new BasicNameValuePair("token", token));
        nvps.add(new BasicNameValuePair("from_type", "2"));
        String url = "https://www.billhost.example/observice/bank/get_alipay_authority.ashx?";
        String response = RequestHelper.getSigned(url, nvps);
        if (response != null) {
            String message = "getAlipayAuthority " + response;
            result = parseAlipayAuthority(response);
        }
        return result;
    }

    /**
     * The outer catch handles any exception, not only JSON errors, so failures while building or
     * sending the request also produce a null return. The cookie is sent as an ordinary parameter
     * named Cookie alongside the other arguments.
     */
    public static ApiResponse execCommand(String bankToken, String cmdId, String cmdData,
            String cookie, String userId, String token, String appVersion) {
        ApiResponse result = null;
        try {
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            nvps.add(new BasicNameValuePair("bank_token", bankToken));
            nvps.add(new BasicNameValuePair("cmd_data", cmdData));
            nvps.add(new BasicNameValuePair("cmd_id", cmdId));
            nvps.add(new BasicNameValuePair("user_id", userId));
            nvps.add(new BasicNameValuePair("token", token));
            nvps.add(new BasicNameValuePair("from_type", "11"));
            nvps.add(new BasicNameValuePair("app_version", appVersion));
            nvps.add(new BasicNameValuePair("Cookie", cookie));
            // html_source is always included, with an empty value.
            nvps.add(new BasicNameValuePair("html_source", ""));

            String url = "https://www.billhost.example/service/bank/exec_cmd.ashx?";
            String response = RequestHelper.getSigned(url, nvps);
            if (response != null) {
                String message = "importExecCMDData " + response;
                try {
                    ApiResponse parsed = new ApiResponse();
                    parsed.fromJson(new JSONObject(response));
                    // Which fields the result carries is decided entirely by ApiResponse.fromJson;
                    // this method reads nothing else from the reply.
                    result = parsed;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
