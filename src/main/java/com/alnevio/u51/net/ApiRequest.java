/*
 * Wraps a single HTTP call to the URL given at construction, and readBody drives the whole flow.
 * readBody calls getStream, which calls sendRequest. If any parameter was added through addParam,
 * sendRequest posts a form with three fixed fields plus those parameters. Otherwise it sends a
 * plain GET, and both go through the shared client in HttpClientUtil. getStream keeps the body
 * only for status 200 and drains it otherwise, and readBody copies that stream into a string.
 * Failures at every stage end as a null result rather than an exception, so callers must test for
 * null.
 */
package com.alnevio.u51.net;

import android.content.Context;

import com.alnevio.u51.core.AppDataHolder;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public final class ApiRequest
{    
    /**
     * Created in the constructor, so it is non-null for any built instance; its params map holds
     * what addParam stores and decides GET versus POST.
     */
    private RequestData requestData;
    private ArrayList headers;

    private Context context;
    
    public ApiRequest(Context context, final String requestId)
    {
        this.context = context;
        if (requestData == null)
        {
            requestData = new RequestData();
            // The id is stored as the request URL; sendRequest refuses null, empty or the literal
            // text "null" here.
            requestData.setUrl(requestId);
        }
    }

    /**
     * Wraps the entity content in a buffered stream; returns null if the response has no entity or
     * reading it throws, since the exception is swallowed.
     */
    private static InputStream toStream(HttpResponse response)
    {
        InputStream stream = null;

        try
        {
            HttpEntity entity = response.getEntity();
            stream = new BufferedInputStream(entity.getContent());
        }
        catch (Exception e)
        {
        }

        return stream;
    }
    
    private InputStream getStream()
    {
        InputStream stream = null;
        
        HttpResponse response = sendRequest();
        if (response != null)
        {
            try
            {
                switch (response.getStatusLine().getStatusCode())
                {
                    // Only a 200 response yields a stream; every other status leaves the result
                    // null.
                    case HttpStatus.SC_OK:
                        stream = toStream(response);
                        break;
                        
                    default:
                        // Draining the body of a non-200 response lets its pooled connection go
                        // back to the shared connection manager.
                        if (response.getEntity() != null)
                        {
                            response.getEntity().consumeContent();
                        }
                        break;
                }
            }
            catch (Exception e)
            {}
        }

        return stream;
    }
    
    private HttpResponse sendRequest()
    {
        HttpResponse response = null;
        
        // A missing URL, an empty one, or the text "null" is rejected before any network work,
        // giving a null response.
        if (requestData == null || requestData.getUrl() == null ||
            "".equals(requestData.getUrl()) || "null".equals(requestData.getUrl()))
        {
            return response;
        }

        try
        {
            // Any stored parameter switches the call to POST; with none, a bare GET is sent
            // without the fixed fields.
            if (requestData.getParams().size() > 0)
            {
                HttpPost request = new HttpPost(requestData.getUrl());
                
                List nameValuePairs = new ArrayList();
                // add some public parms
                
                nameValuePairs.add(new BasicNameValuePair("squence", AppDataHolder.getInstance().getKeyword()));
                nameValuePairs.add(new BasicNameValuePair("big_app_id", "5"));
                nameValuePairs.add(new BasicNameValuePair("plat", "2"));
                
                HashMap requestParams = requestData.getParams();
                Set<String> keySet = requestParams.keySet();
                // Caller pairs follow the fixed fields in HashMap iteration order, which is
                // unspecified; a caller key equal to a fixed name adds a second pair with that
                // name.
                for (String currParm : keySet)
                {
                    String parmStr = (String) requestParams.get(currParm);
                    
                    nameValuePairs.add(new BasicNameValuePair(currParm, parmStr));
                }
                if (headers != null)
                {
                    Iterator iter = headers.iterator();
                    while (iter.hasNext())
                    {
                        Header header = (Header)iter.next();
                        request.addHeader(header); 
                    }
                }

                // Encodes the pairs as a UTF-8 form body, e.g. a=1 and b=x y become a=1&b=x+y.
                request.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                response = HttpClientUtil.execute(request);
            }
            else
            {
                HttpGet request = new HttpGet(requestData.getUrl());
                response = HttpClientUtil.execute(request);
            }
        }
        catch (Exception e)
        {
            // Transport errors are only logged, so the caller sees a null response.
            e.printStackTrace();
        }
        
        return response;
    }
    
    public final String readBody()
    {
        String body = null;
        InputStream stream = getStream();
        
        if (stream != null)
        {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // Reads in 4096-byte chunks until read returns -1; a 10000-byte body takes reads of
            // 4096, 4096 and 1808.
            byte buffer[] = new byte[4096];
            try
            {
                for (;;)
                {
                    int rc = stream.read(buffer);
                    if (rc == -1)
                    {
                        break;
                    }
                    output.write(buffer, 0, rc);
                }
                stream.close();
            }
            catch (Exception e)
            {
                // A read failure discards the bytes gathered so far and returns null.
                return null;
            }

            // Bytes are decoded with the platform default charset, not a charset declared by the
            // response.
            body = output.toString();
        }
        
        return body;
    }

    /**
     * Overwrites any earlier value for the same name; sendRequest reads each value back as a
     * String.
     */
    public final void addParam(final String paramName, final String value)
    {
        if (requestData != null)
        {
            HashMap params = requestData.getParams();
            params.put(paramName, value);
        }
    }
}
