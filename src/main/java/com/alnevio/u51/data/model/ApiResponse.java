package com.alnevio.u51.data.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Api返回数据基类
 */
public class ApiResponse {

    /**
     * Starts at -1, so a response whose JSON lacks "code" keeps -1 rather than 0.
     */
    private int code = -1;
    private String message;
    private String timestamp;

    public String getTimestamp() {
        return timestamp;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Only keys present in obj overwrite fields, and absent keys leave earlier values in place. A
     * value that cannot be read as the expected type throws JSONException.
     */
    public final void fromJson(JSONObject obj) throws JSONException {
        if (obj.has("code"))
            code = obj.getInt("code");
        if (obj.has("msg"))
            message = obj.getString("msg");
        if (obj.has("time"))
            timestamp = obj.getString("time");
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final int getCode() {
        return code;
    }

    public final String getMessage() {
        return message;
    }

    /** The sync code reads the result code under this name: the same as getCode. */
    public final int getResultCode() {
        return code;
    }

    /** The server's time of this answer ("time"), kept by the sync code as its last modify time. */
    public final String getLastModifyTime() {
        return timestamp;
    }

}
