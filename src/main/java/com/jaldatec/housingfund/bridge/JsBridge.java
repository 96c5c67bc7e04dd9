/*
 * Receives commands and JSON payloads from page JavaScript and turns them into background HTTP
 * work, parsed form models, or events for registered listeners. jsCallback decodes a JSON array
 * whose first element names the command, while jsCallbackJson routes by a function name; both fan
 * out to methods that either start a worker thread or post a task to AppState.activity's UI
 * thread. Those tasks end in dispatchEvent on the listener list. When AppState.activity is null
 * nothing is posted and the result is dropped without notice. WebManager's shared updater field
 * records the pending action, so processError can attribute an error that names no function.
 */
package com.jaldatec.housingfund.bridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import com.jaldatec.housingfund.account.AppState;
import com.jaldatec.housingfund.account.FormField;
import com.jaldatec.housingfund.account.HousingAccount;
import com.jaldatec.housingfund.account.KeyValue;
import com.jaldatec.housingfund.account.Option;
import com.jaldatec.housingfund.account.QueryResult;
import com.jaldatec.housingfund.account.WebManager;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsBridge {
	/**
	 * Validation callbacks keyed by string, filled by setValidHandlerWithKey; a second put with
	 * the same key replaces the first callback.
	 */
	Map validHandlers;
	private final Object lock;
	final Object monitor = new Object();	
    /**
     * Listeners called in insertion order by dispatchEvent; addHandler keeps the list free of
     * duplicates.
     */
    private LinkedList handlers;

	/**
	 * Records GetGjjData as the pending action before calling the page's osCallbackJson, so an
	 * error that arrives later without a func name resolves to it in processError. The JSON is
	 * escaped because it is embedded in a single-quoted JS literal, where a bare quote would end
	 * the string early.
	 */
	public static void _getGjjData(JSONObject jsonobject) {
		WebManager.getInstance().updater = ApiAction.GetGjjData;
		WebManager.getInstance().executeJs("javascript:osCallbackJson('getGjjData','"
				+ escapeJs(jsonobject.toString()) + "');");
	}

	/**
	 * Same pattern as _getGjjData, but the pending action is GetRegResult and the page function
	 * called is regAccount.
	 */
	public static void _regAccount(JSONObject jsonobject
			) {
		WebManager.getInstance().updater = ApiAction.GetRegResult;
		WebManager.getInstance().executeJs("javascript:osCallbackJson('regAccount','"
				+ escapeJs(jsonobject.toString()) + "');");
	}

	// Escapes text for use inside a single-quoted JavaScript string literal
	private static String escapeJs(String text) {
		// Backslashes must be doubled first; doing it later would double the backslashes just
		// added before quotes. Example: a'b becomes a\'b, not a\\'b.
		return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}

	// Escapes text for use inside HTML content or a double-quoted attribute
	private static String escapeHtml(String text) {
		// Ampersands go first so the entities made by the later replacements are not escaped
		// again: < becomes &lt;, not &amp;lt;.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

    public JsBridge() {
    	lock = new Object();
        handlers = new LinkedList();
        validHandlers = new HashMap();
    }

    public final void addHandler(BridgeEventListener handler)
    {
        // contains uses equals, so a listener equal to one already present is ignored rather than
        // added twice.
        if(!handlers.contains(handler))
        {
            handler.toString();
            handlers.add(handler);
        }
    }

    /**
     * Builds a QueryResult from a page-config JSON object: the page array becomes FormFields in
     * accounts, help becomes Options in surnames, groups becomes KeyValues in records, and web
     * actions become HTML links in messages. The result is posted on the UI thread tagged
     * GetPageCfg or GetRegPageCfg by isRegPage. Any parse error, such as a missing page array or a
     * field without type, abandons the whole result, so listeners receive no event at all.
     */
    public final void analyzePage(String pageJson, boolean isRegPage)
    {
        String tag = AppState.tag;
        QueryResult queryresult = new QueryResult();
        try
        {
            JSONObject jsonobject = new JSONObject(pageJson);
            JSONArray jsonarray = jsonobject.getJSONArray("page");
            for(int i = 0; i < jsonarray.length(); i++)
            {
                JSONObject fieldJson = jsonarray.getJSONObject(i);
                FormField formfield = new FormField();
                formfield.setVisible(true);
                // JSON keys land in differently named setters: type to key, tip to value, regex to
                // default value, regex_msg to placeholder, action to pattern, hint to mask; code
                // reading a FormField must use these pairings.
                formfield.setKey(fieldJson.getString("type"));
                if(fieldJson.has("tip"))
                {
                    formfield.setValue(fieldJson.getString("tip"));
                }
                if(fieldJson.has("regex"))
                {
                    formfield.setDefaultValue(fieldJson.getString("regex"));
                }
                if(fieldJson.has("regex_msg"))
                {
                    formfield.setPlaceholder(fieldJson.getString("regex_msg"));
                }
                if(fieldJson.has("label"))
                {
                    formfield.setLabel(fieldJson.getString("label"));
                }
                // Required is set by the mere presence of validate, whatever its value, so
                // "validate": false still marks the field required.
                formfield.setRequired(fieldJson.has("validate"));
                if(fieldJson.has("action"))
                {
                    formfield.setPattern(fieldJson.getString("action"));
                    // The button text is action_label when present, otherwise a fixed default
                    // label.
                    formfield.setFormat(fieldJson.has("action_label") ? fieldJson.getString("action_label") : "\u70B9\u6211");
                }
                if(fieldJson.has("os_action"))
                {
                    JSONObject osAction = fieldJson.getJSONObject("os_action");
                    String actionType = osAction.getString("type");
                    // Only sms and reg actions are passed on to the field
                    if(actionType.compareTo("sms") == 0 || actionType.compareTo("reg") == 0)
                    {
                        // Only keys present in os_action are copied, so consumers must treat
                        // label, content, url and phone as optional; type is always there.
                        HashMap hashmap = new HashMap();
                        hashmap.put("type", actionType);
                        if(osAction.has("label"))
                        {
                            hashmap.put("label", osAction.getString("label"));
                        }
                        if(osAction.has("content"))
                        {
                            hashmap.put("content", osAction.getString("content"));
                        }
                        if(osAction.has("url"))
                        {
                            hashmap.put("url", osAction.getString("url"));
                        }
                        if(osAction.has("phone"))
                        {
                            hashmap.put("phone", osAction.getString("phone"));
                        }
                        formfield.setOptions(hashmap);
                    }
                }
                if(fieldJson.has("hint"))
                {
                    formfield.setMask(fieldJson.getString("hint"));
                }
                // Fields keep the order of the page array.
                queryresult.accounts.add(formfield);
            }

            if(jsonobject.has("help"))
            {
                String logTag = AppState.tag;
                JSONArray helpItems = jsonobject.getJSONArray("help");
                for(int j = 0; j < helpItems.length(); j++)
                {
                    JSONObject helpItem = helpItems.getJSONObject(j);
                    Option option = new Option();
                    // msg is mandatory and its absence aborts the whole parse; href is optional
                    // and leaves the option's code unset.
                    option.setLabel(helpItem.getString("msg"));
                    if(helpItem.has("href"))
                    {
                        option.setCode(helpItem.getString("href"));
                    }
                    queryresult.surnames.add(option);
                }

            }
            if(jsonobject.has("groups"))
            {
                JSONArray groups  = jsonobject.getJSONArray("groups");
                for(int k = 0; k < groups.length(); k++)
                {
                    JSONObject group = groups.getJSONObject(k);
                    KeyValue keyvalue = new KeyValue();
                    // Both label and group are mandatory; a group missing either aborts the whole
                    // parse.
                    keyvalue.setKey(group.getString("label"));
                    keyvalue.setValue(group.getString("group"));
                    queryresult.records.add(keyvalue);
                }

            }
            if(jsonobject.has("action"))
            {
                JSONArray actions = jsonobject.getJSONArray("action");
                for(int l = 0; l < actions.length(); l++)
                {
                    JSONObject action = actions.getJSONObject(l);
                    // Only web entries that carry a url produce a link. The list is created
                    // lazily, so messages stays null when no such entry exists. Example:
                    // {"type":"web","url":"a?x=1&y=2","label":"Go"} yields <a
                    // href="a?x=1&amp;y=2">Go</a>.
                    if(action.getString("type").compareTo("web") == 0 && action.has("url"))
                    {
                        if(queryresult.messages == null)
                        {
                            queryresult.messages = new ArrayList();
                        }
                        queryresult.messages.add(new StringBuilder("<a href=\"").append(escapeHtml(action.getString("url"))).append("\">").append(escapeHtml(action.has("label") ? action.getString("label") : "\u70B9\u6211")).append("</a>").toString());
                    }
                }

            }
            ApiAction apiaction = ApiAction.None;
            ApiAction resultAction;
            if(!isRegPage)
            {
                resultAction = ApiAction.GetPageCfg;
            } else
            {
                resultAction = ApiAction.GetRegPageCfg;
            }
            if(AppState.activity != null)
            {
                // DispatchResultTask delivers the finished result to listeners on the UI thread.
                AppState.activity.runOnUiThread(new DispatchResultTask(this, resultAction, queryresult));
            }
        }
        catch(Exception exception)
        {
            String errorTag = AppState.tag;
            (new StringBuilder(String.valueOf(!isRegPage ? "page cfg:" : "reg page cfg:"))).append(exception.toString()).toString();
        }
    }

    /**
     * Each listener is fetched in the loop body and onEvent is called in the update clause, so
     * every listener runs once in list order. A listener must not call addHandler or removeHandle
     * from inside onEvent, because changing a LinkedList during iteration makes its iterator throw
     * ConcurrentModificationException.
     */
    public final void dispatchEvent(ApiAction action, String error, Object result)
    {
        BridgeEventListener handler;
        for(Iterator iterator = handlers.iterator(); iterator.hasNext(); handler.onEvent(action, error, result))
        {
            handler = (BridgeEventListener)iterator.next();
        }

    }

    /**
     * Every request starts its own thread; callbackName may be null when jsCallback received no
     * fourth element.
     */
    public final void get(String url, String encoding, String callbackName)
    {
        String tag = AppState.tag;
        String logTag = AppState.tag;
        (new Thread(new HttpGetTask(this, url, encoding, callbackName))).start();
    }

    public final void getCode(String url)
    {
        String tag = AppState.tag;
        (new StringBuilder("want load url enter getcode = ")).append(url).toString();
        // When ready, the code URL is handed to the handlers on the UI thread; otherwise it is loaded in the background
        if(AppState.ready)
        {
            String logTag = AppState.tag;
            (new StringBuilder("getCodeURL:")).append(url).toString();
            if(AppState.activity != null)
            {
                // The posted task fires GetCodeUrl with the URL as the result and a null error.
                AppState.activity.runOnUiThread(new GetCodeUrlTask(this, url));
            }
        } else
        {
            String logTag = AppState.tag;
            (new StringBuilder("getCode:")).append(url).toString();
            (new Thread(new DownloadTask(this, url))).start();
        }
    }

    public final void getCookies(final String webviewName)
    {
        // Applies the same escaping as escapeJs, reading HttpClientHelper.cookieHeader at the
        // moment of the call, so the cookie can sit inside a single-quoted JS literal.
        final String cookie = HttpClientHelper.cookieHeader.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
        if(AppState.activity != null)
        {
            AppState.activity.runOnUiThread(new CallbackJsonTask(this,webviewName, cookie));
        }
    }

    /**
     * Chooses by account state: with no surname id the data goes to AddGjjTask; with one,
     * other-area cities are re-queried through getGjjDetailFromWeb and data is not used, while the
     * rest get RefreshGjjDataTask with data.
     */
    public final void getGjjData(String data)
    {
        String tag = AppState.tag;
        String logTag = AppState.tag;
        // Nothing here catches an exception, so a null user would throw straight out to the
        // caller.
        HousingAccount housingaccount = WebManager.getInstance().getUser();
        if(housingaccount.getSurnameId() != null)
        {
            if(housingaccount.getCity().isOtherArea())
            {
                getGjjDetailFromWeb();
            } else
            {
                if(AppState.activity != null)
                {
                    AppState.activity.runOnUiThread(new RefreshGjjDataTask(this, housingaccount, data));
                    return;
                }
            }
        } else
        if(AppState.activity != null)
        {
            AppState.activity.runOnUiThread(new AddGjjTask(this, housingaccount, data));
            return;
        }
    }

    public final void getGjjDetailFromWeb()
    {
        HousingAccount housingaccount = WebManager.getInstance().getUser();
        // The account state serves as the query start date; null or empty falls back to
        // AppState.minDate, and the chosen date is saved as the last query before the request is
        // posted.
        String startDate = housingaccount.getState();
        if(startDate == null || startDate.length() == 0)
        {
            startDate = AppState.minDate;
        }
        housingaccount.setLastQuery(startDate);
        // JSONObject.put declares a checked JSONException, which is why the request is built
        // inside this try.
        try {
			JSONObject jsonobject = new JSONObject();
	        jsonobject.put("start_date", startDate);
	        if(AppState.activity != null)
	        {
	            AppState.activity.runOnUiThread(new GjjDetailCallbackTask(this, jsonobject));
	        }
		} catch (Exception exception) {
            String errorTag = AppState.tag;
            exception.toString();
            exception.printStackTrace();
		}
    }

    public final void getGjjDetails(final String data)
    {
        final String tag = AppState.tag;
        (new StringBuilder("getGjjDetails")).append(data).toString();
        if(AppState.activity != null)
        {
            // The raw string is passed on unparsed.
            AppState.activity.runOnUiThread(new RefreshGjjDetailsTask(this, data));
        }
    }

    public final void getPage(String pageJson)
    {
        analyzePage(pageJson, false);
    }

    public final void getPassPage(String pageJson)
    {
    }

    public final void getRegPage(String pageJson)
    {
        analyzePage(pageJson, true);
    }

    /**
     * Expects a JSON array whose first element is the command and the rest its arguments. Example:
     * ["get","u","utf-8"] calls get with a null callback, and ["post","u","b","utf-8"] calls post
     * with a null callback. Unknown commands are ignored; a missing argument makes getString
     * throw, which is caught and printed.
     */
    public final void jsCallback(String s)
    {
        try
        {
            JSONArray jsonarray = new JSONArray(s);
            s = jsonarray.getString(0);
            if(s.equals("get"))
            {
                // Exactly three elements means no callback; any other length reads index 3, so a
                // two-element get array throws.
                if(jsonarray.length() == 3)
                {
                    get(jsonarray.getString(1), jsonarray.getString(2), null);
                } else
                {
                    get(jsonarray.getString(1), jsonarray.getString(2), jsonarray.getString(3));
                }
            } else
            {
                if(s.equals("post"))
                {
                    if(jsonarray.length() == 4)
                    {
                        post(jsonarray.getString(1), jsonarray.getString(2), jsonarray.getString(3), null, false);
                        return;
                    }
                    post(jsonarray.getString(1), jsonarray.getString(2), jsonarray.getString(3), jsonarray.getString(4), false);
                    return;
                }
                if(s.equals("getCookies"))
                {
                    getCookies(jsonarray.getString(1));
                    return;
                }
                if(s.equals("getCode"))
                {
                    getCode(jsonarray.getString(1));
                    return;
                }
                if(s.equals("rawpost"))
                {
                    // rawpost always needs all five elements and is the only path that passes
                    // rawBody as true.
                    post(jsonarray.getString(1), jsonarray.getString(2), jsonarray.getString(3), jsonarray.getString(4), true);
                    return;
                }
                if(s.equals("setCookies"))
                {
                    setCookies(jsonarray.getString(1), jsonarray.getString(2));
                    return;
                }
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Routes by function name; unknown names fall through silently. Exceptions from the targets
     * are not caught here, though analyzePage, processError, regAccount and validatorMsg catch
     * their own.
     */
    public final void jsCallbackJson(String jsFun, String data)
    {
     
        if(jsFun.equals("getPage"))
        {
            analyzePage(data, false);
            return;
        }
        if(jsFun.equals("getGjjData"))
        {
            getGjjData(data);
            return;
        }
        if(jsFun.equals("getGjjDetails"))
        {
            getGjjDetails(data);
            return;
        }
        if(jsFun.equals("getPage"))
        {
            analyzePage(data, false);
            return;
        }
        if(jsFun.equals("getRegPage"))
        {
            analyzePage(data, true);
            return;
        }
        if(jsFun.equals("regAccount"))
        {
            regAccount(data);
            return;
        }
        if(jsFun.equals("validatorMsg"))
        {
            validatorMsg(data);
            return;
        }
        if(jsFun.equals("processError"))
        {
            processError(data);
            return;
        } else
        {
            return;
        }
    }

    public final void post(String url, String body, String encoding, String callbackName, boolean rawBody)
    {
        String tag = AppState.tag;
        String logTag = AppState.tag;
        (new Thread(new HttpPostTask(this, url, body, encoding, rawBody, callbackName))).start();
    }

    /**
     * func is mandatory: without it the exception is swallowed and no event is sent. msg is
     * optional, leaving the message null.
     */
    public final void processError(String errorJson)
    {
        String tag = AppState.tag;
        String message = null;
        try
        {
            JSONObject jsonobject = new JSONObject(errorJson);
            ApiAction namedAction = ApiAction.fromName(jsonobject.getString("func"));
            if(jsonobject.has("msg"))
            {
                message = jsonobject.getString("msg");
            }
            ApiAction apiaction  = namedAction;
            // Without a named function the error belongs to the pending action
            if(namedAction == ApiAction.None)
            {
                String logTag = AppState.tag;
                (new StringBuilder("change None to ")).append(WebManager.getInstance().updater.toString()).toString();
                // Example: with GetGjjDetail pending, the error is reported as GetGjjData.
                apiaction  = WebManager.getInstance().updater;
                if(apiaction  == ApiAction.GetGjjDetail)
                {
                    apiaction  = ApiAction.GetGjjData;
                }
                // Clearing the pending action means a second unnamed error maps to None instead of
                // being blamed on the same request.
                WebManager.getInstance().updater = ApiAction.None;
            }
            if(AppState.activity != null)
            {
                AppState.activity.runOnUiThread(new DispatchEventTask(this, apiaction , message));
            }
        }
        catch(Exception exception)
        {
            String errorTag = AppState.tag;
            exception.toString();
        }
    }

    public final void regAccount(final String regResult)
    {
        try
        {
            if(AppState.activity != null)
            {
                // The registration result string is handed on unparsed.
                AppState.activity.runOnUiThread(new RegResultTask(this, regResult));
            }
        }
        catch(Exception exception)
        {
            final String errorTag = AppState.tag;
            (new StringBuilder("regAccount:")).append(exception.toString()).toString();
        }
    }

    public final void removeHandle(BridgeEventListener handler)
    {
        if(handlers.contains(handler))
        {
            // Removes only the first element equal to handler; since addHandler avoids duplicates,
            // that is the only one.
            handlers.remove(handler);
        }
    }

    public final void setCookies(final String name, final String value)
    {
        (new Thread(new EncryptAndCallbackTask(this, name, value))).start();
    }

    public final void setValidHandlerWithKey(String key, ValidationCallback callback)
    {
        validHandlers.put(key, callback);
    }

    public final void validatorMsg(String msgJson)
    {
        final String msg = (new StringBuilder("validatorMsg:")).append(msgJson).toString();
        try
        {
            // Parsing here means malformed JSON is dropped at this point, and ValidateItemTask
            // only ever receives a parsed object.
            JSONObject jsonobject = new JSONObject(msgJson);
            if(AppState.activity != null)
            {
                AppState.activity.runOnUiThread(new ValidateItemTask(this, jsonobject));
            }
        }
        catch(Exception exception)
        {
            final String errorTag = AppState.tag;
            (new StringBuilder("validatorMsg:")).append(exception.toString()).toString();
        }
    }
}
