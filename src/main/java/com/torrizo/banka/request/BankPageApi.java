/*
 * Wraps two bill service calls, loading a bank's first page and running an import command. Each
 * builds a form parameter list, posts it through HttpUtil, and parses the JSON reply into a data
 * object, returning null when there is no response or the reply is not valid JSON.
 */
package com.torrizo.banka.request;

import java.util.ArrayList;
import java.util.List;

import com.torrizo.banka.data.BankPage;
import com.torrizo.banka.data.ExecResult;
import com.torrizo.banka.net.HttpUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class BankPageApi {
	public static BankPage fetchFirstPage(String userId, String token,
			String appVersion) {
		// Stays null unless the reply parses, so null covers both a missing response and bad JSON.
		BankPage p = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_id", userId));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("from_type", "11"));
		params.add(new BasicNameValuePair("app_version", appVersion));
		params.add(new BasicNameValuePair("cookie_login", "1"));
		params.add(new BasicNameValuePair("cmd_id", "1120"));
		String resp = HttpUtil.sendRequest(
				"https://www.billservice.example/observice/bank/load_first_page.ashx?", params);
		if (resp != null) {
			String statusRet = "doFirstPage " + resp;
			JSONObject ret;
			try {
				ret = new JSONObject(resp);
				BankPage page = new BankPage();
				page.parse(ret);
				// bank_token is optional in the reply; when absent, setBankToken is not called.
				if (ret.has("bank_token")) {
					String token_ret = ret.getString("bank_token");
					page.setBankToken(token_ret);
				}
				p = page;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return p;
	}

	/**
	 * The token argument goes out as bank_token and pwd goes out as token, so callers must keep
	 * this argument order.
	 */
	public static ExecResult execImportCmd(String token, String cmdId,
			String cmdData, String cookie, String userId, String pwd,
			String appVersion) {
		ExecResult ret_exec_cmd = null;
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("bank_token", token));
			params.add(new BasicNameValuePair("cmd_data", cmdData));
			params.add(new BasicNameValuePair("cmd_id", cmdId));
			params.add(new BasicNameValuePair("user_id", userId));
			params.add(new BasicNameValuePair("token", pwd));
			params.add(new BasicNameValuePair("from_type", "11"));
			params.add(new BasicNameValuePair("app_version", appVersion));
			params.add(new BasicNameValuePair("Cookie", cookie));
			params.add(new BasicNameValuePair("html_source", ""));
			String resp = HttpUtil.sendRequest(
					"https://www.billservice.example/observice/bank/exec_cmd.ashx?", params);
			if (resp != null) {
				String execRet = "importExecCMDData " + resp;
				JSONObject ret;
				try {
					ret = new JSONObject(resp);
					ExecResult parsed = new ExecResult();
					parsed.parse(ret);
					ret_exec_cmd = parsed;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret_exec_cmd;
	}
}
