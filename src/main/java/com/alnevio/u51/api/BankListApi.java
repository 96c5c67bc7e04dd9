/*
 * Fetches the bank list for a user and turns it into a ListResponse of AccountRecord items.
 * getBankList sends the signed request with token, user id, a fixed from_type of 2 and the
 * caller's last-modify timestamp. parseBankList fills the common fields through fromJson and hands
 * the Banks array to parseBanks, which builds one record per entry. The bank fields go into
 * AccountRecord setters whose names differ from the JSON keys, such as logo into start time and
 * is_deleted into level, so readers of these records must use the same mapping.
 */
package com.alnevio.u51.api;

import com.alnevio.u51.data.model.AccountRecord;
import com.alnevio.u51.data.model.ListResponse;
import com.alnevio.u51.net.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BankListApi {
    public static ListResponse getBankList(String userId, String token,
            String timestamp) {
        String httpUrl = "https://www.cardstatements.example/service/bank/get_list.ashx?";

        ListResponse result = null;

        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("token", token));
        list.add(new BasicNameValuePair("user_id", userId));
        list.add(new BasicNameValuePair("from_type", "2"));
        list.add(new BasicNameValuePair("last_modify_time", timestamp));

        String resultJson = RequestHelper.getSigned(httpUrl, list);

        if (resultJson != null) {
            try {
                JSONObject jsonObject = new JSONObject(resultJson);

                // Null is returned when the request yields no body, the body is not a JSON object,
                // or parseBankList fails.
                result = BankListApi.parseBankList(jsonObject);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return result;
    }

    /**
     * Any exception in fromJson or while reading Banks discards the partly built response and
     * returns null; a reply without Banks keeps items unset.
     */
    private static ListResponse parseBankList(JSONObject json) {
        ListResponse result = null;
        try {
            result = new ListResponse();
            result.fromJson(json);

            if (json.has("Banks")) {
                JSONArray jsonArray = json.getJSONArray("Banks");

                List<AccountRecord> list = parseBanks(jsonArray);

                result.setItems(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Entries that fail to parse, for example a missing key or a non-number bank_id, are skipped
     * with a stack trace, so the list may be shorter than the array; an empty array gives an empty
     * list.
     */
    private static List<AccountRecord> parseBanks(JSONArray jsonArray) {
        int len = jsonArray.length();

        List<AccountRecord> list = new ArrayList<AccountRecord>();

        for (int i = 0; i < len; i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                int bankId = jsonObject.getInt("bank_id");
                String bankName = jsonObject.getString("bank_name");
                String fullName = jsonObject.getString("full_name");
                String simpleName = jsonObject.getString("simple_name");
                int isDelete = jsonObject.getInt("is_deleted");
                String logo = jsonObject.getString("logo");
                String longTel = jsonObject.getString("long_tel");
                String shortTel = jsonObject.getString("short_tel");
                int period = jsonObject.getInt("max_free_peirod");
                int orderIndex = jsonObject.getInt("order_index");

                String pointMall = jsonObject.getString("point_mall");

                AccountRecord r = new AccountRecord();
                r.setRecordId(bankId);
                r.setTitle(bankName);
                r.setRemark(fullName);
                r.setSubtitle(simpleName);
                r.setLevel(isDelete);
                r.setStartTime(logo);
                r.setOwnerName(longTel);
                r.setEndTime(shortTel);
                r.setCount(period);
                r.setUrl(pointMall);
                r.setTotal(orderIndex);

                list.add(r);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return list;
    }

}
