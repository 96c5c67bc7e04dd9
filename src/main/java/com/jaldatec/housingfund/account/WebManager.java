/*
 * Single shared controller for hidden web views and account data. createWebView adds a 1x1
 * JavaScript-enabled WebView bound to AppState's JsBridge as "jsobj". The first view runs scripts
 * and plain loads, and the second runs loads that PageLoadClient watches, so createWebView must
 * have run twice before loadUrlWithCallback does anything. The class also keeps the current
 * HousingAccount, keyed accounts whose balances collectBalance totals, a lazily opened FundDao,
 * and a refresh clock that needsRefresh checks against 12 hours.
 */
package com.jaldatec.housingfund.account;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.jaldatec.housingfund.bridge.ApiAction;
import com.jaldatec.housingfund.store.FundDao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.Timer;

public final class WebManager {
	private static WebManager instance = null;

	private HousingAccount user = null;  	
	/**
	 * Keyed by string; collectBalance totals every value in this map.
	 */
	public HashMap<String, HousingAccount> balances = new HashMap<String, HousingAccount>();
	public String url = null;
	public String lastUrl = null;
	private FundDao helper ;

	private List webViews;
	public UserInfo userInfo;	
	public ApiAction updater;
	public int loadCount = 1;
	public long lastRefreshTime = 0;
	/**
	 * Package-private so that PageLoadClient and TimeoutRunnable can replace and cancel the one
	 * pending page timeout.
	 */
	Timer timer;
	public String cookie;

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized WebManager getInstance()
	{
		if (instance == null) {
			instance = new WebManager();
		}
		return instance;
	}
	
	public final HousingAccount getUser()
	{
		return user;
	}

	/**
	 * The first context passed builds the FundDao, and later contexts are ignored until release
	 * closes it and clears the field.
	 */
	public final FundDao getHelper(Context context)
	{   
		if(helper == null)
		{
			helper = new FundDao(context);
		}
		return helper;
	}

	public final void setUser(HousingAccount value)
	{
		user = value;
	}

	/**
	 * Does nothing until at least one view exists.
	 */
	public final void executeJs(String js)
	{   	
		if(webViews != null && webViews.size() > 0)
		{
			((WebView)webViews.get(0)).loadUrl(js);
		}
	}

	public final void loadUrl2(String url2,WebViewClient tmp)
	{
		if(webViews != null && webViews.size() > 0)
		{	   		
			((WebView)webViews.get(0)).loadUrl(url2);
			((WebView)webViews.get(0)).setWebViewClient(tmp);	   		
		}   	
	}
	
	/**
	 * Needs at least two views. With one or none, the url is not loaded and the callback is never
	 * called.
	 */
	public final void loadUrlWithCallback(String url2,LoadCallback callback)
	{
		if(webViews != null && webViews.size() > 1)
		{
			((WebView)webViews.get(1)).loadUrl(url2);
			((WebView)webViews.get(1)).setWebViewClient(new PageLoadClient(this,callback));
		}
	}

	/**
	 * Always returns true. It replaces any previous user, and the new user's city is AppState's
	 * current city, which may be null.
	 */
	public final boolean initUser()
	{   	
		boolean status = true;
		user = new HousingAccount();
		user.setCity(AppState.getCity());
		return status;
	}

	public final void release()
	{   	
		if(helper != null)
		{
			helper.close();
			helper = null;
		}
	}

	public final boolean isUrlChanged()
	{
		// True when no url has been recorded yet or the url differs; url "a" with lastUrl "a"
		// gives false.
		if(lastUrl == null || lastUrl.equals(url) == false)
		{
			return true;
		}
		return false;
	}

	public final boolean needsRefresh()
	{
		// An empty city map, or a zero lastRefreshTime (never marked), forces a refresh whatever
		// the clock says.
		if(AppState.cityMap.isEmpty() == true || lastRefreshTime == 0)
		{
			return true;
		} 
		else
		{
			TimeZone gmt = TimeZone.getTimeZone("GMT+08:00");
			Calendar c = Calendar.getInstance(gmt);
			// Epoch milliseconds divided by 1000 give seconds, the unit markRefreshed stores, so
			// the limit is 43200 seconds; 43201 seconds after the mark returns true.
			long now = c.getTime().getTime() / 1000;
			//判断最后一次更新时间,和当前时间超过12小时,则更新
			if(now - lastRefreshTime > 60 * 60 * 12 )
			{
				return true;
			}
		}
		return false;
	}

	public final void markRefreshed()
	{
		TimeZone gmt = TimeZone.getTimeZone("GMT+08:00");
		Calendar c = Calendar.getInstance(gmt);
		lastRefreshTime = c.getTime().getTime() / 1000;
	}

	/**
	 * Returns null when the map is null or empty. Otherwise, balances "1200.5" and "300" with
	 * refresh times 100 and 250 give a bundle holding 1500.5 and 250. Every balance must parse as
	 * a float, or parseFloat throws.
	 */
	public final Bundle collectBalance()
	{
		Bundle b = null;
		if(balances != null)
		{
			if(balances.isEmpty() == false)
			{
				float balance = 0;
				long recordTime = 0;
				for(Map.Entry entry : balances.entrySet())
				{
					HousingAccount a = (HousingAccount) entry.getValue();
					balance += Float.parseFloat(a.getBalance());
					if(a.getRefreshTime() > recordTime)
					{
						recordTime = a.getRefreshTime();
					}
				}				
				b = new Bundle();
				b.putLong("refreshtimeKey",recordTime);
				b.putFloat("balanceKey",balance);   			   			
			}
		}
		return b;
	}

	public final void createWebView()
	{   	
		// Without an activity nothing is created and the view count stays the same.
		if( AppState.activity != null)
		{
			WebView page = new WebView(AppState.activity);
			page.getSettings().setJavaScriptEnabled(true);
			page.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(1,1);
			LinearLayout layout = new LinearLayout(AppState.activity);    		
			layout.addView(page, layoutParam);    		
			ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
			// Every view gets the same bridge object, so script calls from either view reach one
			// JsBridge.
			page.addJavascriptInterface(AppState.getService(), "jsobj");
			AppState.activity.addContentView(layout,params);
			if(webViews == null)
			{
				webViews = new ArrayList();
			}
			webViews.add( page );   			
		}
	}

	public final int getWebViewCount()
	{   	
		if(webViews != null)
		{
			return webViews.size();
		}
		else
		{
			return 0;
		}
	}

	/**
	 * Only drops the list's references. The layouts already added to the activity stay in its
	 * content view, while getWebViewCount then reports 0.
	 */
	public final void clearWebViews()
	{   	
		if(webViews != null)
		{
			webViews.clear();
		}
	}
}
