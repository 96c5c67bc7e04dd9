/*
 * Fetches the categories changed since a timestamp through a signed request and returns them as
 * RepaymentRecord objects inside a RepaymentList. fromJson reads the top-level fields of the reply
 * first. The list array, if present, is then converted item by item in its original order. A null
 * reply text gives null. Any JSON error while parsing also makes the whole result null, so a
 * partly filled list is never returned.
 */
package com.alnevio.u51.api;

import com.alnevio.u51.data.model.category.RepaymentList;
import com.alnevio.u51.data.model.category.RepaymentRecord;
import com.alnevio.u51.net.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CategoryApi {

    /**
     * 根据时间戳获取分类信息.<br>
     * 
     * @param userId 用户Id
     * @param token 用户Token
     * @param lastModifyTime 时间戳
     * @return 分类列表
     */
    public static RepaymentList getCategories(String userId, String token, String lastModifyTime) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("last_modify_time", lastModifyTime));
        String result = RequestHelper.getSigned("https://www.billnote.example/service/sys/get_shoppingsheet_category.ashx?", params);
        RepaymentList res = null;
        try {
            if (result != null) {
                JSONObject json = new JSONObject(result);
                res = new RepaymentList();
                res.fromJson(json);

                // Without a list key, the result carries only what fromJson read, and no records
                // are set on it.
                if (json.has("list")) {
                    JSONArray jsonArray = json.getJSONArray("list");
                    List<RepaymentRecord> records = new ArrayList<RepaymentRecord>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        RepaymentRecord record = new RepaymentRecord();

                        // Each key is copied only when it is present, so a missing key leaves the
                        // record's default. A present key whose value has the wrong type, such as
                        // a CategoryId that is not numeric, throws JSONException and discards the
                        // whole result.
                        if (obj.has("CategoryId")) {
                            record.setRecordId(obj.getInt("CategoryId"));
                        }
                        if (obj.has("CategoryName")) {
                            record.setRepayTitle(obj.getString("CategoryName"));
                        }
                        if (obj.has("Status")) {
                            record.setTimes(obj.getInt("Status"));
                        }
                        if (obj.has("CreateTime")) {
                            record.setPhone(obj.getString("CreateTime"));
                        }
                        if (obj.has("LastModifyTime")) {
                            record.setRepayDate(obj.getString("LastModifyTime"));
                        }
                        if (obj.has("ParentId")) {
                            // Category ids land in these generic record slots. Readers must take
                            // the parent id back from the period-count slot and the IO type from
                            // the status slot.
                            record.setPeriodCount(obj.getInt("ParentId"));
                        }
                        if (obj.has("IOType")) {
                            record.setStatus(obj.getInt("IOType"));
                        }
                        if (obj.has("CategoryType")) {
                            record.setOverdueDays(obj.getInt("CategoryType"));
                        }
                        if (obj.has("Attribute")) {
                            record.setBankName(obj.getString("Attribute"));
                        }
                        records.add(record);
                    }
                    // The records are set even when the array is empty, which gives an empty list
                    // rather than none.
                    res.setRecords(records);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            res = null;
        }
        return res;
    }


}
