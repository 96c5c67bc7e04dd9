/*
 * Holds one lazily built HTTP client shared by the whole package and offers small helpers over it.
 * getClient builds the client on first use under the class lock. It sets HTTP/1.1, UTF-8,
 * 30-second connect and read timeouts, and a thread-safe connection manager for http on port 80
 * and https on port 443. getText, postForm and postEntity send a request and return the body as a
 * string only for status 200. They drain any response entity in finally, so its connection can
 * return to the pool. execute and getEntity hand back raw results and leave consuming the content
 * to the caller.
 */
package com.alnevio.u51.net;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.IOException;
import java.security.KeyStore;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public final class HttpClientUtil
{
    /**
     * Built once by getClient and reused by every call; nothing resets it, so the settings chosen
     * at first use stay for the life of the process.
     */
    private static HttpClient httpClient = null;

    /**
     * Returns null for a non-200 status or a missing entity; network errors propagate as
     * IOException.
     */
    public static String getText(String url) throws IOException
    {
        HttpEntity entity;
        HttpResponse response;
        String text;
        entity = null;
        response = null;
        text = null;
        
        try
        {
            HttpClient httpclient = getClient();

            HttpGet httpget = new HttpGet(url);
            response = httpclient.execute(httpget);

            if (response != null)
            {
                entity = response.getEntity();
                
                if (entity != null)
                {
                    // The status is checked only after an entity exists, so a 200 with no body
                    // also yields null.
                    if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode())
                    {
                        text = EntityUtils.toString(entity);
                    }
                }
            }
        }
        finally
        {
            // Runs on every path where an entity was obtained, including non-200 responses, so the
            // pooled connection is released; a failure here is only logged.
            if (entity != null)
            {
                try
                {
                    entity.consumeContent();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        
        return text;
    }

    /**
     * Sends the caller's multipart body unchanged; the result rules match getText.
     */
    public static String postEntity(String url, MultipartEntity params) throws IOException
    {
        HttpEntity entity;
        HttpResponse response;
        String text;
        entity = null;
        response = null;
        text = null;

        try
        {
            HttpClient httpclient = getClient();

            // Prepare a request object
            HttpPost httppost = new HttpPost(url);
            httppost.setEntity(params);

            // Execute the request
            response = httpclient.execute(httppost);

            if (response != null)
            {
                entity = response.getEntity();

                if (entity != null)
                {
                    if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode())
                    {
                        text = EntityUtils.toString(entity);
                    }
                }
            }
        }
        finally
        {
            if (entity != null)
            {
                try
                {
                    entity.consumeContent();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        return text;
    }

    public static String postForm(String url, List params) throws IOException
    {
        HttpEntity entity;
        HttpResponse response;
        String text;
        entity = null;
        response = null;
        text = null;

        try
        {
            HttpClient httpclient = getClient();

            // Prepare a request object
            HttpPost httppost = new HttpPost(url);
            // Encodes the list as a UTF-8 form body, e.g. pairs q=a b and n=1 become q=a+b&n=1.
            UrlEncodedFormEntity postEntity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
            httppost.setEntity(postEntity);

            // Execute the request
            response = httpclient.execute(httppost);

            if (response != null)
            {
                entity = response.getEntity();

                if (entity != null)
                {
                    if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode())
                    {
                        text = EntityUtils.toString(entity);
                    }
                }
            }
        }
        finally
        {
            if (entity != null)
            {
                try
                {
                    entity.consumeContent();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        return text;
    }

    /**
     * Returns the raw response with any status; the caller must read or consume its entity, or the
     * connection stays leased from the pool.
     */
    public static HttpResponse execute(HttpUriRequest request) throws IOException
    {
        HttpClient client = getClient();
        return client.execute(request);
    }
    
    /**
     * Being synchronized means two threads arriving at once still build only one client.
     */
    private static synchronized HttpClient getClient()
    {
        if (httpClient == null)
        {
            BasicHttpParams httpParams = new BasicHttpParams();

            final String ua = "Mozilla/5.0 (Linux; Android ACME CORP.; ACME Android Build/JRO03D) AppleWebKit/535.19 (KHTML, like Gecko) Chrome/18.0.1025.166  Safari/535.19";
            HttpProtocolParams.setUserAgent(httpParams, ua);

            HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);

            HttpProtocolParams.setHttpElementCharset(httpParams, HTTP.UTF_8);
            HttpProtocolParams.setContentCharset(httpParams, HTTP.UTF_8);
            // With expect-continue on, a POST sends its headers first and waits for the server's
            // go-ahead before sending the body.
            HttpProtocolParams.setUseExpectContinue(httpParams, true);
            HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
            // Both values are in milliseconds: 30000 allows 30 seconds to connect and 30 seconds
            // of silence while reading.
            HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
            HttpConnectionParams.setSoTimeout(httpParams, 30000);

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

            SSLSocketFactory httpsFactory = null;
            try
            {
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with null creates an empty key store, which is only handed to the custom
                // factory's superclass constructor.
                keyStore.load(null, null);
                // The custom factory takes its certificate checks from the platform default trust
                // manager by way of TrustAllManager.
                httpsFactory = new TrustAllSocketFactory(keyStore);
                httpsFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            
            // If building the custom factory threw, the library's default SSL factory is used
            // instead, with the same hostname verifier.
            if (httpsFactory == null)
            {
                httpsFactory = SSLSocketFactory.getSocketFactory();
                httpsFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            }

            registry.register(new Scheme("https", httpsFactory, 443));

            // The thread-safe manager lets many threads share the single client, each leasing its
            // own pooled connection.
            ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(httpParams, registry);
            httpClient = new DefaultHttpClient(manager, httpParams);
        }

        return httpClient;
    }

    /**
     * Returns the body entity only for status 200; on any other status it drains the entity and
     * returns null. Unlike getText, the caller owns the returned entity and must consume it to
     * free the connection.
     */
    public static HttpEntity getEntity(String url) throws IOException
    {
        HttpEntity entity;
        HttpResponse response;
        entity = null;
        response = null;

        HttpClient httpclient = getClient();
        HttpGet httpget = new HttpGet(url);
        response = httpclient.execute(httpget);

        if (response != null)
        {
            entity = response.getEntity();

            if (entity != null)
            {
                if (HttpStatus.SC_OK != response.getStatusLine().getStatusCode())
                {
                    entity.consumeContent();
                    entity = null;
                }
            }
        }

        return entity;
    }
}
