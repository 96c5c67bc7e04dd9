/*
 * Two calls for a full bill import, both sending token, user id and from_type 2 through a signed
 * request. initFullFlow returns an AppNameResponse whose name holds the import_id from the server;
 * that id is what getInitStatus expects, and it reports importcount and importtarget through the
 * total and page fields of a PagingResponse. Each returns null when no body comes back or it is
 * not a JSON object.
 */
package com.alnevio.u51.api;

import com.alnevio.u51.data.model.common.AppNameResponse;
import com.alnevio.u51.data.model.common.PagingResponse;
import com.alnevio.u51.net.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class BillImportApi {
    public static AppNameResponse initFullFlow(String userId, String token) {
        String httpUrl = "https://www.billhub.example/appservice/observice/bill/init_full_flow.ashx?";

        AppNameResponse result = null;

        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("token", token));
        list.add(new BasicNameValuePair("user_id", userId));
        list.add(new BasicNameValuePair("from_type", "2"));

        String resultJson = RequestHelper.getSigned(httpUrl, list);

        if (resultJson != null) {
            try {
                JSONObject jsonObject = new JSONObject(resultJson);

                result = new AppNameResponse();
                result.fromJson(jsonObject);

                // The import id is kept as the response name; without import_id the caller has no
                // id to pass to getInitStatus.
                if (jsonObject.has("import_id")) {
                    result.setName(jsonObject.getString("import_id"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return result;
    }

    public static PagingResponse getInitStatus(String userId, String token,
            String importId) {
        String httpUrl = "https://www.billhub.example/appservice/observice/get_init_status.ashx?";

        PagingResponse result = null;

        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("token", token));
        list.add(new BasicNameValuePair("user_id", userId));
        list.add(new BasicNameValuePair("import_id", importId));
        list.add(new BasicNameValuePair("from_type", "2"));

        String resultJson = RequestHelper.getSigned(httpUrl, list);

        if (resultJson != null) {
            try {
                JSONObject jsonObject = new JSONObject(resultJson);

                result = new PagingResponse();
                result.fromJson(jsonObject);

                // importcount is stored as total and importtarget as page; either is left unset
                // when absent, and a non-number raises a JSONException that leaves the partly
                // filled response in place.
                if (jsonObject.has("importcount")) {
                    result.setTotal(jsonObject.getInt("importcount"));
                }
                if (jsonObject.has("importtarget")) {
                    result.setPage(jsonObject.getInt("importtarget"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return result;

    }
}
