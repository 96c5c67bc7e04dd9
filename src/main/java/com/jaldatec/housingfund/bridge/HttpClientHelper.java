package com.jaldatec.housingfund.bridge;

import java.net.SocketTimeoutException;
import java.net.URLEncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.AbstractHttpMessage;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import com.jaldatec.housingfund.account.AppState;
import com.jaldatec.housingfund.account.WebManager;

public final class HttpClientHelper {

    /**
     * Built on first use by getPlainClient and getSslClient, and set back to null by clearSession.
     */
    private static DefaultHttpClient plainClient = null;
    private static DefaultHttpClient sslClient = null;

    /**
     * Maps cookie name to value and is sent with every request. It is fed by parseCookies,
     * parseCookiesJson and each 200 response, and a later value for the same name replaces the
     * earlier one.
     */
    public static HashMap cookies = new HashMap();
    /**
     * Holds a JSON object of the cookie store's names and values as of the last 200 response. Only
     * saveCookies writes it.
     */
    public static String cookieHeader;
    /**
     * httpGet and httpPost set it to the status of a non-200 response, to 408 on a socket timeout,
     * or to -1 on any other exception. It is not reset on success, so it can still hold an earlier
     * request's code.
     */
    private static int lastStatusCode;
    /**
     * Counts the timeouts seen by downloadBytes. Being static, it is shared by every download.
     */
    private static int retryCount = 0;

    /**
     * Returns the body of a 200 response, else null. The body is decoded with the response's own
     * charset or, failing that, with encoding (utf-8 when null). A ClientProtocolException is
     * handed to retryWithRedirect, whose result is returned.
     */
    public static String httpGet(final String URL, final String encoding) {
        String page = null;

        try {
            DefaultHttpClient client;
            if (URL.contains("https://")) {
                client = getSslClient();
            } else {
                client = getPlainClient();
            }

            // The 120 s connect and read timeouts are written to the shared client's params, so
            // they replace the 60 s/50 s defaults for later requests on that client too.
            setTimeouts(client, 120000);

            final HttpGet oGet = new HttpGet(URL);
            setCommonHeaders(oGet);

            final String headers = buildCookieHeader();
            // An empty map yields "", and then no Cookie header is sent.
            if (headers != null && headers.length() > 0) {
                final String tag = AppState.tag;
                buildCookieHeader();
                oGet.setHeader("Cookie", headers);
            }

            final HttpResponse oResponse = client.execute(oGet);

            if (oResponse.getStatusLine().getStatusCode() == 200) {
                final String tag = AppState.tag;
                String enc = encoding;
                if (encoding == null) {
                    enc = "utf-8";
                }

                // Cookies reach the map only on a 200 response.
                saveCookies(client);

                page = EntityUtils.toString(oResponse.getEntity(), enc);
            } else {
                lastStatusCode = oResponse.getStatusLine().getStatusCode();
                final HttpEntity errorEntity = oResponse.getEntity();
                if (errorEntity != null) {
                    // Consuming the body lets the connection be released back to the client's
                    // manager.
                    errorEntity.consumeContent();
                }
            }

        } catch (final org.apache.http.client.ClientProtocolException e) {
            page = retryWithRedirect(e, URL, encoding);

        } catch (final SocketTimeoutException e2) {
            e2.printStackTrace();
            lastStatusCode = 408; // REQUEST_TIMEOUT

        } catch (final Exception e) {
            e.printStackTrace();
            lastStatusCode = -1; // GENERAL_EXCEPTION
        }

        return page;
    }

    /**
     * Follows the same flow as httpGet, but with a body. When useJsonContent is false, jsonInfo
     * must be a JSON object whose top-level values become form fields, each turned into text with
     * "" + value; for example {"a":1,"b":"x"} is sent as a=1&b=x. When it is true, jsonInfo is
     * sent as UTF-8 text. Malformed jsonInfo ends in the general catch with status -1.
     */
    public static String httpPost(final String URL, final String jsonInfo, final String encoding,
                                  final boolean useJsonContent) {
        String page = null;
        DefaultHttpClient client;
        try {
            if (URL.contains("https://")) {
                client = getSslClient();
            } else {
                client = getPlainClient();
            }

            setTimeouts(client, 120000);
            final HttpPost oPost = new HttpPost(URL);
            setCommonHeaders(oPost);

            final String headers = buildCookieHeader();
            if (headers != null && headers.length() > 0) {
                final String tag = AppState.tag;
                buildCookieHeader();
                oPost.setHeader("Cookie", headers);
            }

            if (!useJsonContent) {
                List<NameValuePair> params = new ArrayList<>();

                final JSONObject info = new JSONObject(jsonInfo);
                final Iterator<String> keys = info.keys();

                while (keys.hasNext()) {
                    final String key = keys.next();
                    final Object value = info.get(key);
                    params.add(new BasicNameValuePair(key, "" + value));
                }

                oPost.setEntity(new UrlEncodedFormEntity(params, encoding));
            } else {
                oPost.setEntity(new StringEntity(jsonInfo, "UTF-8"));
            }

            final HttpResponse oResponse = client.execute(oPost);

            if (oResponse.getStatusLine().getStatusCode() == 200) {
                final String tag = AppState.tag;

                String enc = encoding;
                if (encoding == null) {
                    enc = "utf-8";
                }

                saveCookies(client);
                page = EntityUtils.toString(oResponse.getEntity(), enc);

            } else {
                lastStatusCode = oResponse.getStatusLine().getStatusCode();
                final HttpEntity errorEntity = oResponse.getEntity();
                if (errorEntity != null) {
                    errorEntity.consumeContent();
                }
                page = null;
            }
        } catch (final org.apache.http.client.ClientProtocolException e) {
            page = retryWithRedirect(e, URL, encoding);

        } catch (final SocketTimeoutException e2) {
            e2.printStackTrace();
            lastStatusCode = 408; // REQUEST_TIMEOUT

        } catch (final Exception e) {
            e.printStackTrace();
            lastStatusCode = -1; // GENERAL_EXCEPTION
        }

        return page;
    }

    // Retries as a GET when the server sent a redirect URI the client could not parse.
    private static String retryWithRedirect(final org.apache.http.client.ClientProtocolException clientProtocolException, final String URL,
                                            final String encoding) {
        final Throwable cause = clientProtocolException.getCause();
        // The cause's message is preferred, because the redirect error may be wrapped.
        // String.valueOf turns a null message into "null", which does not match the check below.
        final String message = String.valueOf((cause != null ? cause : clientProtocolException).getMessage());
        String page = null;
        if (message.contains("Invalid redirect URI: ")) {
            final String baseUrl = URL.substring(0, URL.lastIndexOf('/'));
            final String redirectUrl = String.valueOf(baseUrl) + message
                    .substring("Invalid redirect URI: ".length());
            // n - 1 is the index just after the last '='. The text after it ("ab c" in the
            // example) is URL-encoded, becoming "ab+c" under utf-8, and the prefix keeps the '='.
            final int n = redirectUrl.lastIndexOf('=') + 2;
            String param = redirectUrl.substring(n - 1);
            try {
                // If encoding fails, for example with an unsupported charset name, the raw value
                // is used.
                param = URLEncoder.encode(param, encoding);
            } catch (final Exception e) {
                e.printStackTrace();
            }
            // The retry is always a GET, even after a POST. A further ClientProtocolException
            // inside httpGet comes back into this method.
            page = httpGet(String.valueOf(redirectUrl.substring(0, n - 1)) + param,
                    encoding);
        }
        return page;
    }

    /**
     * The next request gets fresh clients, and with them empty cookie stores. This method shares
     * the class lock with the two client getters. cookieHeader and lastStatusCode keep their
     * values.
     */
    public static synchronized void clearSession() {
        cookies.clear();
        plainClient = null;
        sslClient = null;
    }

    /**
     * Reads "name=value;name2=value2" text into the map, and ignores null or empty text. Pairs are
     * split on every '=', so a value holding '=' keeps only its first part, and a pair with no '='
     * throws ArrayIndexOutOfBoundsException. Spaces are kept: "a=1; b=2" stores the keys "a" and "
     * b".
     */
    public static void parseCookies(final String cookieText) {
        if (cookieText == null || cookieText.equals("")) {
            return;
        }
        final String[] array = cookieText.split(";");
        for (int i = 0; i < array.length; ++i) {
            final String[] split = array[i].split("=");
            cookies.put(split[0], split[1]);
        }
    }

    /**
     * Copies every cookie in the client's store, which lives as long as the client, into both the
     * map and a new cookieHeader JSON. When a name appears twice, the later value wins in both.
     */
    private static void saveCookies(final DefaultHttpClient client) {

        try {
            final List<Cookie> cookies = client.getCookieStore().getCookies();
            final JSONObject jsonObject = new JSONObject();
            for (final Cookie cookie : cookies) {
                jsonObject.put(cookie.getName(), cookie.getValue());
                HttpClientHelper.cookies.put(cookie.getName(), cookie.getValue());
            }

            cookieHeader = jsonObject.toString();

        } catch (final Throwable t) {
            // Rethrown unchecked. An exception here lands in the calling request method's catch
            // blocks, so the response counts as failed.
            throw rethrow(t);
        }
    }

    /**
     * Sets both timeouts, in milliseconds, on the client's params, which later requests on the
     * same client also use.
     */
    private static void setTimeouts(final DefaultHttpClient client, final int timeout) {
        HttpConnectionParams.setConnectionTimeout(client.getParams(), timeout);
        HttpConnectionParams.setSoTimeout(client.getParams(), timeout);
    }

    /**
     * Every request gets fixed Accept and User-Agent values. A Referer is added only when the
     * current user's city code is "guangzhou", and the user and city null checks keep a missing
     * user or city from throwing.
     */
    private static void setCommonHeaders(final AbstractHttpMessage request) {
        request.setHeader("Accept", "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, application/QVOD, application/QVOD, */*");
        request.setHeader("User-Agent", "Mozilla/5.0 (Windows;U; Windows NT 5.1; en-US; rv:0.9.4)");

        if (WebManager.getInstance().getUser() != null &&
                WebManager.getInstance().getUser().getCity() != null &&
                WebManager.getInstance().getUser().getCity().getCode().equals("guangzhou")) {

            request.setHeader("Referer", "https://gzgjj.gov.cn/wsywgr/");
        }
    }

    /**
     * Downloads the body as bytes, or null unless the response is 200. Pass keepRetryCount false
     * to reset the retry count; true keeps the count from earlier attempts.
     */
    public static byte[] downloadBytes(final String URL, boolean keepRetryCount) {
        byte[] data = null;

        // The loop repeats only after a socket timeout. Each timeout raises retryCount and forces
        // keepRetryCount true, so the count survives the next pass. From a fresh call: the first
        // pass waits 4000 ms, and a timeout makes the count 1. The second pass waits 8000 ms, and
        // another timeout makes the count 2, which ends the loop with null.
        while (true) {
            if (!keepRetryCount) {
                retryCount = 0;
            }

            try {
                DefaultHttpClient client;
                if (URL.contains("https://")) {
                    client = getSslClient();
                } else {
                    client = getPlainClient();
                }

                // the timeout grows with each retry
                final int timeout = (retryCount + 1) * 4000;
                // These timeouts stay on the shared client until the next request sets its own.
                HttpConnectionParams.setConnectionTimeout(client.getParams(),
                        timeout);
                HttpConnectionParams.setSoTimeout(client.getParams(), timeout);

                final HttpGet oGet = new HttpGet(URL);
                setCommonHeaders(oGet);

                final String headers = buildCookieHeader();
                if (headers != null && headers.length() > 0) {
                    final String tag = AppState.tag;
                    buildCookieHeader();
                    oGet.setHeader("Cookie", headers);
                }

                final String tag = AppState.tag;

                final HttpResponse oResponse = client.execute(oGet);
                final String statusTag = AppState.tag;
                new StringBuilder(String.valueOf(oResponse.getStatusLine()
                        .getStatusCode())).toString();
                if (oResponse.getStatusLine().getStatusCode() == 200) {
                    final String successTag = AppState.tag;
                    final HttpEntity oEntity = oResponse.getEntity();

                    saveCookies(client);

                    // Reset on success, so a later call with keepRetryCount true starts again at 4000 ms.
                    retryCount = 0;
                    data = EntityUtils.toByteArray(oEntity);
                } else {
                    // A non-200 status ends the loop with null. Unlike httpGet, it leaves
                    // lastStatusCode untouched.
                    final HttpEntity errorEntity = oResponse.getEntity();
                    if (errorEntity != null) {
                        errorEntity.consumeContent();
                    }
                }

            } catch (final SocketTimeoutException e) {
                e.printStackTrace();
                if (++retryCount >= 2) {
                    break;
                }
                final String retryTag = AppState.tag;
                keepRetryCount = true;
                continue;
            } catch (final Exception e2) {
                // Any other exception also ends the loop with null and no retry.
                e2.printStackTrace();
            }
            break;
        }
        return data;
    }

    public static int getLastStatusCode() {
        return lastStatusCode;
    }

    /**
     * Merges a flat JSON object of cookie names and values into the map. A JSONException is
     * logged, and any pairs stored before it stay.
     */
    public static void parseCookiesJson(final String jsonCookies) {
        try {
            final JSONObject Jcookies = new JSONObject(jsonCookies);
            final Iterator<String> keys = Jcookies.keys();
            while (keys.hasNext()) {
                final String key = keys.next();
                final String value = Jcookies.getString(key);
                cookies.put(key, value);
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }

        buildCookieHeader();
    }

    /**
     * Builds the client once per session. It uses a thread-safe connection manager that registers
     * http on port 80 with the plain socket factory and https on port 443 with the library's
     * default SSL socket factory. It also sets HTTP/1.1, the UTF-8 content charset, and 60 s
     * connect and 50 s read defaults that the request methods then override. If building throws, a
     * DefaultHttpClient with library defaults takes its place.
     */
    private synchronized static DefaultHttpClient getSslClient() {
        if (sslClient == null) {
            try {
                final SSLSocketFactory sslSecureSocketFactory = SSLSocketFactory.getSocketFactory();

                final BasicHttpParams params = new BasicHttpParams();
                HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
                HttpProtocolParams.setContentCharset(params, "UTF-8");

                final SchemeRegistry mSchemeRegistry = new SchemeRegistry();
                mSchemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                mSchemeRegistry.register(new Scheme("https", sslSecureSocketFactory, 443));

                final ThreadSafeClientConnManager mConnectionManager = new ThreadSafeClientConnManager(
                        params, mSchemeRegistry);

                sslClient = new DefaultHttpClient(mConnectionManager, params);
                HttpConnectionParams
                        .setConnectionTimeout(sslClient.getParams(), 60000);
                HttpConnectionParams.setSoTimeout(sslClient.getParams(), 50000);
            } catch (final Exception e) {
                e.printStackTrace();
                sslClient = new DefaultHttpClient();
            }
        }
        return sslClient;
    }

    private synchronized static DefaultHttpClient getPlainClient() {
        if (plainClient == null) {
            // Uses the library's default connection manager and scheme setup, unlike the SSL
            // client.
            plainClient = new DefaultHttpClient();
            HttpConnectionParams.setConnectionTimeout(plainClient.getParams(),
                    60000);
            HttpConnectionParams.setSoTimeout(plainClient.getParams(), 50000);
        }
        return plainClient;
    }

    /**
     * Joins the map into "name=value;" pairs in HashMap order. For {a=1, b=2} the result is
     * "a=1;b=2;" or "b=2;a=1;", and an empty map gives "".
     */
    private static String buildCookieHeader() {
        final StringBuffer sb = new StringBuffer();
        final Set<String> keys = HttpClientHelper.cookies.keySet();
        for (final String key : keys) {
            final String value = (String) HttpClientHelper.cookies.get(key);
            sb.append(key).append("=").append(value).append(";");
        }

        return sb.toString();
    }

    // Throws any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // T is inferred at the call site, so the erased, unchecked cast lets a checked throwable
        // pass undeclared. The return type lets callers write throw rethrow(t).
        throw (T) thrown;
    }

}
