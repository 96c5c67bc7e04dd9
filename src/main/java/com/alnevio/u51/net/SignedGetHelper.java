/*
 * Builds a GET query from the caller's pairs plus the same shared fields and fixed values that
 * RequestHelper adds, and returns the text of a 200 response. Unlike RequestHelper.getSigned, it
 * catches nothing: encoding and network failures reach the caller as IOException, and a non-200
 * status gives null.
 */
package com.alnevio.u51.net;

import com.alnevio.u51.core.AppDataHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * add some common request params end return response text
 *
 */
public final class SignedGetHelper {
    
    /**
     * add some common request params end return response text
     */
    public static String getSignedText(String url, List nameValuePairs) throws IOException {
       
        // A non-null list is modified in place, so it grows by six pairs on each call.
        if (nameValuePairs == null) {
            nameValuePairs = new ArrayList();
        }
        
        final AppDataHolder data = AppDataHolder.getInstance();
        nameValuePairs.add(new BasicNameValuePair("squence", data.getKeyword()));
        nameValuePairs.add(new BasicNameValuePair("big_app_id", "5"));
        nameValuePairs.add(new BasicNameValuePair("plat", "2"));
        
        nameValuePairs.add(new BasicNameValuePair("device_key", data.getUserId()));
        nameValuePairs.add(new BasicNameValuePair("network_type", "" + (data.getPage())));
        nameValuePairs.add(new BasicNameValuePair("version", data.getRegion()));
        
        UrlEncodedFormEntity postEntity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
        String param = EntityUtils.toString(postEntity);
        
        // Appended with no separator, so the caller's url must end in "?" or "&".
        url += param;
        
        String text = HttpClientUtil.getText(url);
        
        return text;
    }
}
