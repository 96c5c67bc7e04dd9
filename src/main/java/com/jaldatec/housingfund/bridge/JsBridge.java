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
	Map validHandlers;
	private final Object lock;
	final Object monitor = new Object();	
    private LinkedList handlers;

	public static void _getGjjData(JSONObject jsonobject) {
		WebManager.getInstance().updater = ApiAction.GetGjjData;
		WebManager.getInstance().executeJs("javascript:osCallbackJson('getGjjData','"
				+ escapeJs(jsonobject.toString()) + "');");
	}

	public static void _regAccount(JSONObject jsonobject
			) {
		WebManager.getInstance().updater = ApiAction.GetRegResult;
		WebManager.getInstance().executeJs("javascript:osCallbackJson('regAccount','"
				+ escapeJs(jsonobject.toString()) + "');");
	}

	// Escapes text for use inside a single-quoted JavaScript string literal
	private static String escapeJs(String s) {
		return s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}

	// Escapes text for use inside HTML content or a double-quoted attribute
	private static String escapeHtml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

    public JsBridge() {
    	lock = new Object();
        handlers = new LinkedList();
        validHandlers = new HashMap();
    }

    public final void addHandler(BridgeEventListener handler)
    {
        if(!handlers.contains(handler))
        {
            handler.toString();
            handlers.add(handler);
        }
    }

    public final void analyzePage(String s, boolean flag)
    {
        String s1 = AppState.tag;
        QueryResult queryresult = new QueryResult();
        try
        {
            JSONObject jsonobject = new JSONObject(s);
            JSONArray jsonarray = jsonobject.getJSONArray("page");
            for(int i = 0; i < jsonarray.length(); i++)
            {
                JSONObject jsonobject1 = jsonarray.getJSONObject(i);
                FormField formfield = new FormField();
                formfield.setVisible(true);
                formfield.setKey(jsonobject1.getString("type"));
                if(jsonobject1.has("tip"))
                {
                    formfield.setValue(jsonobject1.getString("tip"));
                }
                if(jsonobject1.has("regex"))
                {
                    formfield.setDefaultValue(jsonobject1.getString("regex"));
                }
                if(jsonobject1.has("regex_msg"))
                {
                    formfield.setPlaceholder(jsonobject1.getString("regex_msg"));
                }
                if(jsonobject1.has("label"))
                {
                    formfield.setLabel(jsonobject1.getString("label"));
                }
                formfield.setRequired(jsonobject1.has("validate"));
                if(jsonobject1.has("action"))
                {
                    formfield.setPattern(jsonobject1.getString("action"));
                    formfield.setFormat(jsonobject1.has("action_label") ? jsonobject1.getString("action_label") : "\u70B9\u6211");
                }
                if(jsonobject1.has("os_action"))
                {
                    JSONObject jsonobject2 = jsonobject1.getJSONObject("os_action");
                    String s2 = jsonobject2.getString("type");
                    // Only sms and reg actions are passed on to the field
                    if(s2.compareTo("sms") == 0 || s2.compareTo("reg") == 0)
                    {
                        HashMap hashmap = new HashMap();
                        hashmap.put("type", s2);
                        if(jsonobject2.has("label"))
                        {
                            hashmap.put("label", jsonobject2.getString("label"));
                        }
                        if(jsonobject2.has("content"))
                        {
                            hashmap.put("content", jsonobject2.getString("content"));
                        }
                        if(jsonobject2.has("url"))
                        {
                            hashmap.put("url", jsonobject2.getString("url"));
                        }
                        if(jsonobject2.has("phone"))
                        {
                            hashmap.put("phone", jsonobject2.getString("phone"));
                        }
                        formfield.setOptions(hashmap);
                    }
                }
                if(jsonobject1.has("hint"))
                {
                    formfield.setMask(jsonobject1.getString("hint"));
                }
                queryresult.accounts.add(formfield);
            }

            if(jsonobject.has("help"))
            {
                String s3 = AppState.tag;
                JSONArray jsonarray1 = jsonobject.getJSONArray("help");
                for(int j = 0; j < jsonarray1.length(); j++)
                {
                    JSONObject jsonobject2 = jsonarray1.getJSONObject(j);
                    Option option = new Option();
                    option.setLabel(jsonobject2.getString("msg"));
                    if(jsonobject2.has("href"))
                    {
                        option.setCode(jsonobject2.getString("href"));
                    }
                    queryresult.surnames.add(option);
                }

            }
            if(jsonobject.has("groups"))
            {
                JSONArray jsonarray2  = jsonobject.getJSONArray("groups");
                for(int k = 0; k < jsonarray2.length(); k++)
                {
                    JSONObject jsonobject2 = jsonarray2.getJSONObject(k);
                    KeyValue keyvalue = new KeyValue();
                    keyvalue.setKey(jsonobject2.getString("label"));
                    keyvalue.setValue(jsonobject2.getString("group"));
                    queryresult.records.add(keyvalue);
                }

            }
            if(jsonobject.has("action"))
            {
                JSONArray jsonarray3 = jsonobject.getJSONArray("action");
                for(int l = 0; l < jsonarray3.length(); l++)
                {
                    JSONObject jsonobject2 = jsonarray3.getJSONObject(l);
                    if(jsonobject2.getString("type").compareTo("web") == 0 && jsonobject2.has("url"))
                    {
                        if(queryresult.messages == null)
                        {
                            queryresult.messages = new ArrayList();
                        }
                        queryresult.messages.add(new StringBuilder("<a href=\"").append(escapeHtml(jsonobject2.getString("url"))).append("\">").append(escapeHtml(jsonobject2.has("label") ? jsonobject2.getString("label") : "\u70B9\u6211")).append("</a>").toString());
                    }
                }

            }
            ApiAction apiaction = ApiAction.None;
            ApiAction apiaction1;
            if(!flag)
            {
                apiaction1 = ApiAction.GetPageCfg;
            } else
            {
                apiaction1 = ApiAction.GetRegPageCfg;
            }
            if(AppState.activity != null)
            {
                AppState.activity.runOnUiThread(new DispatchResultTask(this, apiaction1, queryresult));
            }
        }
        catch(Exception exception)
        {
            String s4 = AppState.tag;
            (new StringBuilder(String.valueOf(!flag ? "page cfg:" : "reg page cfg:"))).append(exception.toString()).toString();
        }
    }

    public final void dispatchEvent(ApiAction apiaction, String s, Object obj)
    {
        BridgeEventListener handler;
        for(Iterator iterator = handlers.iterator(); iterator.hasNext(); handler.onEvent(apiaction, s, obj))
        {
            handler = (BridgeEventListener)iterator.next();
        }

    }

    public final void get(String s, String s1, String s2)
    {
        String s3 = AppState.tag;
        String s4 = AppState.tag;
        (new Thread(new HttpGetTask(this, s, s1, s2))).start();
    }

    public final void getCode(String s)
    {
        String s1 = AppState.tag;
        (new StringBuilder("want load url enter getcode = ")).append(s).toString();
        // When ready, the code URL is handed to the handlers on the UI thread; otherwise it is loaded in the background
        if(AppState.ready)
        {
            String s3 = AppState.tag;
            (new StringBuilder("getCodeURL:")).append(s).toString();
            if(AppState.activity != null)
            {
                AppState.activity.runOnUiThread(new GetCodeUrlTask(this, s));
            }
        } else
        {
            String s2 = AppState.tag;
            (new StringBuilder("getCode:")).append(s).toString();
            (new Thread(new DownloadTask(this, s))).start();
        }
    }

    public final void getCookies(final String webviewName)
    {
        final String cookie = HttpClientHelper.cookieHeader.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
        if(AppState.activity != null)
        {
            AppState.activity.runOnUiThread(new CallbackJsonTask(this,webviewName, cookie));
        }
    }

    public final void getGjjData(String s)
    {
        String s1 = AppState.tag;
        String s2 = AppState.tag;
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
                    AppState.activity.runOnUiThread(new RefreshGjjDataTask(this, housingaccount, s));
                    return;
                }
            }
        } else
        if(AppState.activity != null)
        {
            AppState.activity.runOnUiThread(new AddGjjTask(this, housingaccount, s));
            return;
        }
    }

    public final void getGjjDetailFromWeb()
    {
        HousingAccount housingaccount = WebManager.getInstance().getUser();
        String s = housingaccount.getState();
        if(s == null || s.length() == 0)
        {
            s = AppState.minDate;
        }
        housingaccount.setLastQuery(s);
        try {
			JSONObject jsonobject = new JSONObject();
	        jsonobject.put("start_date", s);
	        if(AppState.activity != null)
	        {
	            AppState.activity.runOnUiThread(new GjjDetailCallbackTask(this, jsonobject));
	        }
		} catch (Exception exception) {
            String s1 = AppState.tag;
            exception.toString();
            exception.printStackTrace();
		}
    }

    public final void getGjjDetails(final String s)
    {
        final String s1 = AppState.tag;
        (new StringBuilder("getGjjDetails")).append(s).toString();
        if(AppState.activity != null)
        {
            AppState.activity.runOnUiThread(new RefreshGjjDetailsTask(this, s));
        }
    }

    public final void getPage(String s)
    {
        analyzePage(s, false);
    }

    public final void getPassPage(String s)
    {
    }

    public final void getRegPage(String s)
    {
        analyzePage(s, true);
    }

    public final void jsCallback(String s)
    {
        try
        {
            JSONArray jsonarray = new JSONArray(s);
            s = jsonarray.getString(0);
            if(s.equals("get"))
            {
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

    public final void jsCallbackJson(String jsFun, String s1)
    {
     
        if(jsFun.equals("getPage"))
        {
            analyzePage(s1, false);
            return;
        }
        if(jsFun.equals("getGjjData"))
        {
            getGjjData(s1);
            return;
        }
        if(jsFun.equals("getGjjDetails"))
        {
            getGjjDetails(s1);
            return;
        }
        if(jsFun.equals("getPage"))
        {
            analyzePage(s1, false);
            return;
        }
        if(jsFun.equals("getRegPage"))
        {
            analyzePage(s1, true);
            return;
        }
        if(jsFun.equals("regAccount"))
        {
            regAccount(s1);
            return;
        }
        if(jsFun.equals("validatorMsg"))
        {
            validatorMsg(s1);
            return;
        }
        if(jsFun.equals("processError"))
        {
            processError(s1);
            return;
        } else
        {
            return;
        }
    }

    public final void post(String s, String s1, String s2, String s3, boolean flag)
    {
        String s4 = AppState.tag;
        String s5 = AppState.tag;
        (new Thread(new HttpPostTask(this, s, s1, s2, flag, s3))).start();
    }

    public final void processError(String s)
    {
        String s2 = AppState.tag;
        String s1 = null;
        try
        {
            JSONObject jsonobject = new JSONObject(s);
            ApiAction apiaction1 = ApiAction.fromName(jsonobject.getString("func"));
            if(jsonobject.has("msg"))
            {
                s1 = jsonobject.getString("msg");
            }
            ApiAction apiaction  = apiaction1;
            // Without a named function the error belongs to the pending action
            if(apiaction1 == ApiAction.None)
            {
                String s3 = AppState.tag;
                (new StringBuilder("change None to ")).append(WebManager.getInstance().updater.toString()).toString();
                apiaction  = WebManager.getInstance().updater;
                if(apiaction  == ApiAction.GetGjjDetail)
                {
                    apiaction  = ApiAction.GetGjjData;
                }
                WebManager.getInstance().updater = ApiAction.None;
            }
            if(AppState.activity != null)
            {
                AppState.activity.runOnUiThread(new DispatchEventTask(this, apiaction , s1));
            }
        }
        catch(Exception exception)
        {
            String s4 = AppState.tag;
            exception.toString();
        }
    }

    public final void regAccount(final String s)
    {
        try
        {
            if(AppState.activity != null)
            {
                AppState.activity.runOnUiThread(new RegResultTask(this, s));
            }
        }
        catch(Exception exception)
        {
            final String s1 = AppState.tag;
            (new StringBuilder("regAccount:")).append(exception.toString()).toString();
        }
    }

    public final void removeHandle(BridgeEventListener handler)
    {
        if(handlers.contains(handler))
        {
            handlers.remove(handler);
        }
    }

    public final void setCookies(final String name, final String value)
    {
        (new Thread(new EncryptAndCallbackTask(this, name, value))).start();
    }

    public final void setValidHandlerWithKey(String s, ValidationCallback categoryparentadapter)
    {
        validHandlers.put(s, categoryparentadapter);
    }

    public final void validatorMsg(String s)
    {
        final String msg = (new StringBuilder("validatorMsg:")).append(s).toString();
        try
        {
            JSONObject jsonobject = new JSONObject(s);
            if(AppState.activity != null)
            {
                AppState.activity.runOnUiThread(new ValidateItemTask(this, jsonobject));
            }
        }
        catch(Exception exception)
        {
            final String s1 = AppState.tag;
            (new StringBuilder("validatorMsg:")).append(exception.toString()).toString();
        }
    }
}
