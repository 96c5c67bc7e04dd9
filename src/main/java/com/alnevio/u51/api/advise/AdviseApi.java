/*
 * Wraps the feedback endpoints of a remote app service: marking an item read, counting new items,
 * fetching a page of items and deleting items. Every method builds a parameter list that starts
 * with user_id, token and a fixed from_type of 2, sends it through RequestHelper.getSigned, and
 * parses the returned text with org.json. The methods share no state and can be called in any
 * order. Each returns null when the request yields no text or the body is not valid JSON, so
 * callers must null-check the result.
 */
package com.alnevio.u51.api.advise;

import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.data.model.stats.CountResult;
import com.alnevio.u51.data.model.stats.ItemList;
import com.alnevio.u51.data.model.stats.StatRecord;
import com.alnevio.u51.net.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈Api
 *
 */
public final class AdviseApi {

    /**
     * Sends the advise id as the id parameter and returns only the common status fields that
     * ApiResponse.fromJson reads from the reply.
     */
    public static ApiResponse markAdviseRead(String userId, String token, String adviseId) {
        String url="https://www.appcenter.example/appservice/advise/make_as_read.ashx?";
        List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("user_id",userId));
        params.add(new BasicNameValuePair("token",token));
        params.add(new BasicNameValuePair("from_type", "2"));
        params.add(new BasicNameValuePair("id",adviseId));
        String result = RequestHelper.getSigned(url, params);
        ApiResponse response=null;
        // A null result from getSigned skips parsing entirely, so the method returns null rather
        // than an empty response.
        if(null!=result){
            try {
                JSONObject json=new JSONObject(result);
                response=new ApiResponse();
                response.fromJson(json);
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure discards the half-built object, so callers see the same null as
                // for a failed request.
                response=null;
            }
        }
        return response;
    }


    /**
     * Reads the common fields first, then sets the count only when the reply carries a count key;
     * a missing key leaves CountResult's default untouched.
     */
    public static CountResult countNewAdvise(String userId, String token) {
        String url="https://www.appcenter.example/appservice/advise/count_new_advise.ashx?";
        List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("user_id",userId));
        params.add(new BasicNameValuePair("token",token));
        params.add(new BasicNameValuePair("from_type", "2"));
        String result = RequestHelper.getSigned(url, params);
        CountResult response=null;
        if(null!=result){
            try {
                JSONObject json=new JSONObject(result);
                response=new CountResult();
                response.fromJson(json);
                if(json.has("count")){
                    // getInt throws JSONException if count is present but not numeric, which lands
                    // in the catch and yields null for the whole result.
                    response.setCount(json.getInt("count"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
                response=null;
            }
        }
        return response;
    }

    /**
     * page is sent as the start parameter and size as limit, both passed through unchanged.
     */
    public static ItemList getAdvises(String userId, String token, String page,String size) {
        String url="https://www.appcenter.example/appservice/advise/get_advise.ashx?";
        List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("user_id",userId));
        params.add(new BasicNameValuePair("token",token));
        params.add(new BasicNameValuePair("from_type", "2"));
        params.add(new BasicNameValuePair("start",page));
        params.add(new BasicNameValuePair("limit",size));
        String result = RequestHelper.getSigned(url, params);
        ItemList itemList=null;
        if(null!=result){
            try {
                JSONObject json=new JSONObject(result);
                itemList=new ItemList();
                itemList.fromJson(json);
                // Without a result array the list keeps only the common fields and setItems is
                // never called; an empty array sets an empty list.
                if(json.has("result")){
                    JSONArray array= json.getJSONArray("result");
                    List<StatRecord> records=new ArrayList<StatRecord>();
                    for(int i=0;i<array.length();i++){
                        JSONObject obj=array.getJSONObject(i);
                        // Each feedback record is copied into a StatRecord field by field:
                        // adviseId to total, srcUserId to success, targetUserId to failed, level
                        // to skipped, type to pending, status to retries, title to label, content
                        // to hint, createTime to startTime and expireTime to endTime. Absent keys
                        // leave the StatRecord defaults.
                        StatRecord record=new StatRecord();
                        if(obj.has("adviseId")){
                            record.setTotal(obj.getInt("adviseId"));
                        }
                        if(obj.has("srcUserId")){
                            record.setSuccess(obj.getInt("srcUserId"));
                        }
                        if(obj.has("targetUserId")){
                            record.setFailed(obj.getInt("targetUserId"));
                        }
                        if(obj.has("level")){
                            record.setSkipped(obj.getInt("level"));
                        }
                        if(obj.has("type")){
                            record.setPending(obj.getInt("type"));
                        }
                        if(obj.has("status")){
                            record.setRetries(obj.getInt("status"));
                        }
                        if(obj.has("title")){
                            record.setLabel(obj.getString("title"));
                        }
                        if(obj.has("content")){
                            record.setHint(obj.getString("content"));
                        }
                        if(obj.has("createTime")){
                            record.setStartTime(obj.getLong("createTime"));
                        }
                        if(obj.has("expireTime")){
                            record.setEndTime(obj.getLong("expireTime"));
                        }
                        records.add(record);
                    }
                    itemList.setItems(records);
                }

            } catch (JSONException e) {
                // One malformed element, such as a non-numeric level, aborts the loop and the
                // whole page becomes null, not a partial list.
                e.printStackTrace();
                itemList=null;
            }
        }
        return itemList;
    }


    /**
     * adviseIds is sent as a single ids string, so several ids must already be joined by the
     * caller; the reply is read only into the common ApiResponse fields.
     */
    public static ApiResponse deleteAdvises(String userId, String token, String adviseIds) {
        String url="https://www.appcenter.example/appservice/advise/del.ashx?";
        List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("user_id",userId));
        params.add(new BasicNameValuePair("token",token));
        params.add(new BasicNameValuePair("from_type", "2"));
        params.add(new BasicNameValuePair("ids",adviseIds));
        String result = RequestHelper.getSigned(url, params);
        ApiResponse response=null;
        if(null!=result){
            try {
                JSONObject json=new JSONObject(result);
                response=new ApiResponse();
                response.fromJson(json);
            } catch (JSONException e) {
                e.printStackTrace();
                response=null;
            }
        }
        return response;
    }
}
