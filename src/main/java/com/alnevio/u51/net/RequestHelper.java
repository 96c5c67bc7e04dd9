/*
 * Sends requests that carry shared fields from AppDataHolder plus fixed values. postSigned sends
 * them as a POST form through postForm. getSigned builds a query string from the same pairs and
 * passes it to getText. Both append to the caller's list, log and swallow failures, and return
 * null on any error.
 */
package com.alnevio.u51.net;

import com.alnevio.u51.core.AppDataHolder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public final class RequestHelper
{

    /**
     * post a request, add some common request params and file the request params and return response text
     * @return response text
     */
    public static String postSigned(String url, List nameValuePairs) {
        String text = null;
        try {
            // A null list is replaced; a non-null list is changed in place, so reusing one list
            // across calls adds the six shared pairs again each time.
            if (nameValuePairs == null) {
                nameValuePairs = new ArrayList();
            }
            
            final AppDataHolder data = AppDataHolder.getInstance();
            nameValuePairs.add(new BasicNameValuePair("squence", data.getKeyword()));
            nameValuePairs.add(new BasicNameValuePair("big_app_id", "5"));
            nameValuePairs.add(new BasicNameValuePair("plat", "2"));
            
            nameValuePairs.add(new BasicNameValuePair("device_key", data.getUserId()));
            // The page value becomes text by string concatenation, e.g. 3 becomes "3".
            nameValuePairs.add(new BasicNameValuePair("network_type", "" + (data.getPage())));
            nameValuePairs.add(new BasicNameValuePair("version", data.getRegion()));
            
            text = HttpClientUtil.postForm(url, nameValuePairs);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }
    
    /**
     * add some common request params and file the request params and return response text
     * @return response text
     */
    public static String getSigned(String url, List nameValuePairs) {
       
        String text = null;
        try {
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
            // Turns the pairs into encoded form text such as a=1&b=x+y, which is then used as the
            // query.
            String param = EntityUtils.toString(postEntity);
            
            // The text is appended with no separator, so url must already end with "?" or "&" for
            // a valid query.
            url += param;
            
            // getText returns null for non-200 responses, so a null result here covers both HTTP
            // failures and caught exceptions.
            text = HttpClientUtil.getText(url);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }
}
