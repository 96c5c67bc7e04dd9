/*
 * Sends a location's city name to the owner's geoCodeUrl and parses the JSON reply into province,
 * city and district codes and names. It stores these as the owner's cachedLocation, then posts
 * ProvinceCallback through activity.runOnUiThread to deliver them. An empty reply, a code other
 * than 1, an empty province code or an exception ends the run with nothing cached or delivered.
 */
package com.caltetix.ui.web;

import android.util.Log;

import com.caltetix.common.util.HttpUtil;
import com.caltetix.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class ProvinceLoader implements Runnable {

	JavaScriptInterface owner;

	LocationFix location;

	ProvinceLoader(JavaScriptInterface owner, LocationFix location) {
		this.owner = owner;
		this.location = location;
	}

	@Override
	public final void run() {
		List<NameValuePair> urlParams = new ArrayList<NameValuePair>();
		urlParams.add(new BasicNameValuePair("cityName", this.location
				.getCityName()));
		String response = HttpUtil.request(this.owner.geoCodeUrl, urlParams);

		if (StringUtils.isEmpty(response)) {

			String msg = String.format("根据城市%s获取省市区代码出错",
					this.location.getCityName());
			return;
		}

		JSONObject json;
		int status;
		try {
			json = new JSONObject(response);

			// Only code 1 counts as success, and any other code returns before the data is read.
			status = json.getInt("code");

			if (status != 1) {
				String.format("根据城市%s获取省市区代码出错，返回代码：%s",
						this.location.getCityName(), status);
				return;
			}

			JSONObject data = json.getJSONObject("data");
			String provinceCode = data.getString("provinceCode");
			String provinceName = data.getString("provinceName");
			String cityCode = data.getString("cityCode");
			String cityName = data.getString("cityName");
			// Each getString throws if its key is absent, which lands in the catch block and skips
			// caching.
			String disctrictCode = data.getString("areaCode");
			String disctrictName = data.getString("areaName");

			if (StringUtils.isEmpty(provinceCode)) {
				String.format("根据城市%s获取省市区代码出错，无省份代码",
						this.location.getCityName());
				return;
			}

			// Caching must come before the UI-thread post, since ProvinceCallback reads
			// cachedLocation from the owner rather than from this loader.
			this.owner.cachedLocation = new LocationInfo(this.owner,
					this.location, provinceCode, provinceName, cityCode,
					cityName, disctrictCode, disctrictName);

			ProvinceCallback callback = new ProvinceCallback(this);
			this.owner.activity.runOnUiThread(callback);

		} catch (Exception ex) {

			String msg = String.format("根据城市%s获取省市区代码出错,%s",
					this.location.getCityName(), ex.getMessage());
			Log.w("JavaScriptInterface", msg);
		}
	}
}
