/*
 * Turns one log event into a single-line JSON string with short keys, reusing one JSONObject
 * across calls. Text fields for user, page and action are added only when they are not blank.
 * Coordinates are added only when latitude is non-zero. Sequence id, version and timestamp are put
 * on every call.
 */
package com.alnevio.u51.logging.format;

import com.alnevio.u51.util.StringFormatUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonLogFormatter implements LogFormatter {
    
    private JSONObject json = new JSONObject();
    
    @Override
    public final String format(String userId, String sequenceId, String page, String action, String version,
                long timestamp,
                double latitude, double longitude) {
        // clear json
        Iterator<String> iterator = json.keys();
        // The shared object is emptied first so that keys from the previous entry, such as "uid"
        // or "lat", cannot leak into this one.
        if (iterator != null) {
            while (iterator.hasNext()) {
                iterator.next();
                iterator.remove();
            }
        }
        
        try {
            //添加用户标识
            if (!StringFormatUtil.isBlank(userId)) {
                json.put("uid", userId);
            }
            //添加会话标识
            json.put("seq", sequenceId);
            
            //添加页面
            if (!StringFormatUtil.isBlank(page)) {
                json.put("p", page);
            }
            //添加动作
            if (!StringFormatUtil.isBlank(action)) {
                json.put("a", action);
            }
            //添加区域标签(label)
            String areaLabel = null;
            if (!StringFormatUtil.isBlank(areaLabel)) {
                json.put("pos", areaLabel);
            }
            //添加版本号
            json.put("v", version);
            // 添加时间
            json.put("at", timestamp);
            //添加位置坐标（纬度不为0时）
            if (latitude != 0) {
                // Longitude depends on latitude: latitude 0 with longitude 116.4 produces neither
                // key.
                json.put("lat", latitude);
                json.put("lng", longitude);
            }
            //添加请求Url
            String requestUrl = null;
            if (!StringFormatUtil.isBlank(requestUrl)) {
                json.put("rqu", requestUrl);
            }
            //添加请求Data
            String requestData = null;
            if (!StringFormatUtil.isBlank(requestData)) {
                json.put("rqd", requestData);
            }
            //添加请求时间
            long requestTime = 0;
            if (requestTime > 0) {
                json.put("rpt", requestTime);
            }
            //添加响应数据
            String responseData = null;
            if (!StringFormatUtil.isBlank(responseData)) {
                json.put("rpd", responseData);
            }
            
        } catch (JSONException e) {
            // On a put failure the trace is printed, and whatever keys were already added are
            // still returned.
            e.printStackTrace();
        }
        
        // Any carriage return or line feed is stripped so each entry stays on one line when
        // FileLogger writes it with println.
        return json.toString().replaceAll("\r|\n", "");
    }
    
}
