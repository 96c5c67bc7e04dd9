/*
 * Holds the client calls for spending tags: fetching the tags changed since a timestamp, adding
 * one tag, and fetching per-tag amount totals up to the end of a given month. Each call builds its
 * parameters and sends them through RequestHelper.getSigned. It then fills a holder with fromJson
 * and converts the payload array or object into the generic Entry or Place models. A null reply
 * gives null. Any JSON error, including a required key that is missing, also gives null. A caller
 * therefore gets either a holder or null, never a half-built payload list.
 */
package com.alnevio.u51.api;

import com.alnevio.u51.data.model.item.Entry;
import com.alnevio.u51.data.model.item.EntryList;
import com.alnevio.u51.data.model.item.ItemHolder;
import com.alnevio.u51.data.model.item.ItemList;
import com.alnevio.u51.data.model.item.Place;
import com.alnevio.u51.net.RequestHelper;
import com.alnevio.u51.util.DateUtils;
import com.alnevio.u51.util.StringFormatUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消费标签
 */
public final class ShoppingTagApi {

    /**
     * 根据时间戳在线获取标签信息.
     * 
     * @param userId 用户Id
     * @param token 用户Token
     * @param lastModifyTime 时间戳
     * @return 标签数据列表
     */
    public static EntryList getShoppingTags(String userId, String token, String lastModifyTime) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("from_type", "2"));
        params.add(new BasicNameValuePair("last_modify_time", lastModifyTime));
        String result = RequestHelper.getSigned("https://www.cardbook.example/appservice/observice/bill/get_shopping_tag.ashx?", params);
        EntryList res = null;
        try {
            if (result != null) {
                JSONObject json = new JSONObject(result);
                res = new EntryList();
                res.fromJson(json);
                // Tags are parsed only when the reply's code is 0. Any other code returns the
                // holder with just its fromJson fields and no entries.
                if (res.getCode() == 0 && json.has("tags")) {
                    JSONArray jsonArray = json.getJSONArray("tags");
                    List<Entry> entries = new ArrayList<Entry>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        Entry entry = new Entry();
                        // All four keys are required here: a tag object missing tagid, tag, type
                        // or last_modify_time throws JSONException, and the whole result becomes
                        // null.
                        int autoId = obj.getInt("tagid");
                        String tag = obj.getString("tag");
                        String type = obj.getString("type");
                        String lastTime = obj.getString("last_modify_time");
                        // Entry's generic slots carry the tag: status holds the id, title the
                        // name, content the type and remark the modify time.
                        entry.setStatus(autoId);
                        entry.setTitle(tag);
                        entry.setContent(type);
                        entry.setRemark(lastTime);
                        entries.add(entry);
                    }
                    res.setEntries(entries);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            res = null;
        }
        return res;
    }

    /**
     * 在线添加标签.
     * 
     * @param userId 用户Id
     * @param token 用户Token
     * @param tag 新增的标签
     * @return 添加结果
     */
    public static ItemHolder addShoppingTag(String userId, String token, String tag) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("tag", tag));
        params.add(new BasicNameValuePair("from_type", "2"));
        String result = RequestHelper.getSigned("https://www.cardbook.example/appservice/observice/bill/add_shopping_tag.ashx?", params);
        ItemHolder res = null;
        try {
            if (result != null) {
                JSONObject json = new JSONObject(result);
                res = new ItemHolder();
                res.fromJson(json);
                // The result object is read without checking the code, so a reply that carries
                // result is parsed whatever its status.
                if (json.has("result")) {
                    JSONObject obj = json.getJSONObject("result");
                    Entry entry = new Entry();
                    // autoid, tag and lastmodifytime are required, and no type is read here, so
                    // the new entry's content slot is not set, unlike the entries from
                    // getShoppingTags.
                    int autoId = obj.getInt("autoid");
                    String tagName = obj.getString("tag");
                    String lastTime = obj.getString("lastmodifytime");
                    entry.setStatus(autoId);
                    entry.setTitle(tagName);
                    entry.setRemark(lastTime);
                    res.setEntry(entry);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            res = null;
        }
        return res;
    }

    /**
     * 按标签获取截至指定月份的消费统计.
     * 
     * @param userId 用户Id
     * @param token 用户Token
     * @param currentDate 当前的月份日期
     * @return 标签统计列表
     */
    public static ItemList getAmountEvents(String userId, String token, String currentDate) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("from_type", "2"));
        params.add(new BasicNameValuePair("user_id", userId));
        if (!StringFormatUtil.isBlank(null)) {
            long millis = DateUtils.getMonthStartMillis(null);
            params.add(new BasicNameValuePair("time_start", millis + ""));
        } else {
            params.add(new BasicNameValuePair("time_start", 1 + ""));
        }
        // currentDate is turned into the end of its month in milliseconds by DateUtils. When it is
        // blank, time_end is left out of the request.
        if (!StringFormatUtil.isBlank(currentDate.toString())) {
            long millis = DateUtils.getMonthEndMillis(currentDate.toString());
            params.add(new BasicNameValuePair("time_end", millis + ""));
        }

        String result = RequestHelper.getSigned("https://www.cardbook.example/appservice/chart/chart_amount_event_all.ashx?", params);
        ItemList res = null;
        try {
            if (result != null) {
                JSONObject json = new JSONObject(result);
                res = new ItemList();
                res.fromJson(json);
                // Only a non-empty result array sets items. An empty or absent array leaves the
                // holder with no items set.
                if (json.has("result")) {
                    JSONArray jsonArray = json.getJSONArray("result");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        List<Place> places = new ArrayList<Place>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            Place place = new Place();

                            // Each row's id, two amounts, two counts and tag are stored in Place's
                            // kind, latitude, longitude, total, index and label slots. Readers
                            // take the first amount back from the latitude slot and the second
                            // from the longitude slot.
                            if (obj.has("id")) {
                                place.setKind(obj.getInt("id"));
                            }
                            if (obj.has("amount1")) {
                                // getDouble keeps fractional amounts. An amount that is not
                                // numeric ends parsing and nulls the whole result.
                                place.setLatitude(obj.getDouble("amount1"));
                            }
                            if (obj.has("amount2")) {
                                place.setLongitude(obj.getDouble("amount2"));
                            }
                            if (obj.has("count1")) {
                                place.setTotal(obj.getInt("count1"));
                            }
                            if (obj.has("count2")) {
                                place.setIndex(obj.getInt("count2"));
                            }
                            if (obj.has("tag")) {
                                place.setLabel(obj.getString("tag"));
                            }
                            places.add(place);
                        }
                        res.setItems(places);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            res = null;
        }
        return res;
    }
}
