/*
 * Uploads a log file as one multipart POST with identifying text fields and turns the JSON reply
 * into an ApiResponse. The sn field is the md5 of the user id joined to the channel id, and the
 * file part is added after all the text parts. The result is null when the post returns no text,
 * throws IOException, or replies with something that is not a JSON object.
 */
package com.alnevio.u51.api;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import android.content.Context;

import com.alnevio.u51.activities.safebox.util.Md5Util;
import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.net.HttpClientUtil;
import com.alnevio.u51.util.DeviceUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户行为日志
 */
public final class ActionLogUploader {

    /**
     * 上传用户行为日志
     * 
     * @param context
     * @param userId 用户Id
     * @param file 日志文件
     * @return 上传操作结果
     */
    public static ApiResponse uploadLog(Context context, String userId, File file) {
        String channelId = DeviceUtils.getChannelId(context);
        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        try {
            // The sn value depends on the order of the join: user id first, then channel id, with
            // no separator between them.
            entity.addPart("sn", new StringBody(Md5Util.md5(userId + channelId)));
            entity.addPart("device_key", new StringBody(userId, Charset.forName("UTF-8")));
            entity.addPart("channel", new StringBody(channelId, Charset.forName("UTF-8")));
            entity.addPart("plat", new StringBody("2", Charset.forName("UTF-8")));
            entity.addPart("big_app_id", new StringBody("5", Charset.forName("UTF-8")));
            entity.addPart("log_ver", new StringBody("1", Charset.forName("UTF-8")));
        } catch (UnsupportedEncodingException e1) {
            // If building one StringBody fails, the text parts after it in this block are skipped,
            // but the upload still goes ahead.
            e1.printStackTrace();
        }
        // This sits outside the try, so the file part is attached even when a text part could not
        // be built.
        entity.addPart("file", new FileBody(file));

        ApiResponse apiResponse = null;
        try {
            String result = HttpClientUtil.postEntity(
                    "https://www.cardbook.example/applog/log/action/up.ashx", entity);
            if (result != null) {
                JSONObject json = new JSONObject(result);
                apiResponse = new ApiResponse();
                apiResponse.fromJson(json);
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply that is not JSON gives null, the same as an IOException or a null reply, so
            // callers cannot tell these cases apart.
            apiResponse = null;
        }
        return apiResponse;
    }

}
