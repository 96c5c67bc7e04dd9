/*
 * Holds process-wide static state shared across the app: the current context and activity, status
 * flags, the city registry, the selected city and one lazily built JsBridge.
 * City.getCitiesInProvince and WebManager.needsRefresh read cityMap, and WebManager.initUser reads
 * the selected city. WebManager.createWebView exposes getService's bridge to page scripts.
 * getErrorMessage turns a numeric status into a user-facing Chinese message.
 */
package com.jaldatec.housingfund.account;

import android.app.Activity;
import android.content.Context;

import com.jaldatec.housingfund.bridge.JsBridge;

import java.util.HashMap;

public final class AppState {
	public static String tag = "GjjApp_js";
	public static String baseUrl = "http://fund.example";
	public static String minDate = "1980-01-01";
	public static Context context = null;
	/**
	 * TimeoutTask and WebManager.createWebView read this; while it is null, page timeouts are
	 * dropped and no web view is created.
	 */
	public static Activity activity = null;
	public static boolean ready = false;
	public static boolean busy = false;
	public static boolean paused = false;
	public static HashMap<Integer, City> cityMap = new HashMap<Integer, City>();
	private static JsBridge dataService = null;
	private static City currentCity = null;

	/**
	 * Statuses 404 and 502 share one message, and any status not listed, such as 500, gets the
	 * generic network message.
	 */
	public static String getErrorMessage(int status)
	{
	    String message;
	    switch(status)
	    {
	        case 0:
	            message = "请确定您的设备已经联网";
	            break;
	        case -6:
	            message = "服务器维护中，请稍后重试";
	            break;
	        case 408:
	            message = "请求超时，服务器宽带可能有点不给力";
	            break;
	        case 404:
	        case 502:
	            message = "服务器正在维护中...";
	            break;
	        case -1:
	            message = "服务器繁忙，请稍后重试";
	            break;
	        default:
	            message = "网络状况不佳,请稍后重试";
	            break;
	    }
	    return message;   	
	}

	public static void setCity(City city)
	{
		currentCity = city;
	}
	public static boolean hasCity()
	{
		return currentCity != null;
	}
	public static City getCity()
	{
		return currentCity;
	}
	/**
	 * Builds the bridge on the first call and returns that same instance afterwards, so every web
	 * view shares one bridge.
	 */
	public static JsBridge getService()
	{
		if(dataService == null)
		{
			dataService = new JsBridge();
		}
		return dataService;
	}
}
