package com.jaldatec.housingfund.bridge;

import android.os.Handler;
import android.os.Looper;

import com.jaldatec.housingfund.account.AppState;
import com.jaldatec.housingfund.account.HousingAccount;
import com.jaldatec.housingfund.account.TransactionRecord;
import com.jaldatec.housingfund.account.WebManager;
import com.jaldatec.housingfund.store.AesCipher;
import com.jaldatec.housingfund.store.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The module's calls to its own server under AppState.baseUrl. Each request runs on a thread of
 * its own; its JSON answer, or an error text (the answer's "msg" when its "code" is not 0),
 * reaches the callback on the main thread.
 */
public final class GatewayApi {
	/** Accounts whose refresh after a login has not answered yet. */
	public static int pendingCount = 0;
	private static final String KEY = "gjj51housingfund";
	private static final String[] SENSITIVE = { "password", "queryword" };
	private static final Handler main = new Handler(Looper.getMainLooper());

	private static void request(final String path, final JSONObject params, final ResponseCallback handler) {
		new Thread(new Runnable() {
			public void run() {
				String page;
				// one request at a time, like the bridge's tasks: the helper's clients are shared
				synchronized (AppState.getService().monitor) {
					page = HttpClientHelper.httpPost(AppState.baseUrl + path, params.toString(), "utf-8", false);
				}
				String fail = null;
				JSONObject json = null;
				try {
					if (page == null)
						fail = AppState.getErrorMessage(HttpClientHelper.getLastStatusCode());
					else {
						json = new JSONObject(page);
						if (json.optInt("code", -1) != 0)
							fail = json.optString("msg", AppState.getErrorMessage(-1));
					}
				} catch (Exception e) {
					fail = AppState.getErrorMessage(-1);
				}
				final String error = fail;
				final JSONObject answer = json;
				if (handler != null)
					main.post(new Runnable() {
						public void run() {
							handler.onResponse(error, answer);
						}
					});
			}
		}).start();
	}

	private static JSONObject params(HousingAccount account, String data) {
		JSONObject p = new JSONObject();
		try {
			p.put("passport", WebManager.getInstance().url);
			if (account != null) {
				p.put("sid", account.getSurnameId());
				if (account.getCity() != null)
					p.put("cid", account.getCity().getId());
			}
			p.put("data", data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return p;
	}

	public static void getLocationCfg(AppCallback callback) {
		request("/gjj/locations", params(null, null), new LocationListHandler(callback));
	}

	public static void login(String passport, int count, AppCallback callback) {
		JSONObject p = params(null, null);
		try {
			p.put("passport", passport);
			p.put("count", count);
		} catch (Exception e) {
			e.printStackTrace();
		}
		request("/gjj/login", p, new PassThroughHandler(new LoginCallback(passport, callback)));
	}

	public static void addGjj(HousingAccount account, String data, AppCallback callback) {
		request("/gjj/add", params(account, data), new PersonalDetailHandler(callback, account));
	}

	public static void refreshGjjData(HousingAccount account, String data, AppCallback callback) {
		request("/gjj/info", params(account, data), new GjjInfoHandler(callback, account));
	}

	public static void refreshGjjDetails(HousingAccount account, String data, AppCallback callback) {
		request("/gjj/details", params(account, data), new DetailListHandler(callback, account));
	}

	public static void deleteGjj(HousingAccount account, AppCallback callback) {
		request("/gjj/delete", params(account, null), new PassThroughHandler(callback));
	}

	public static void setHelpInfo(JSONObject info, AppCallback callback) {
		request("/gjj/help", params(null, info.toString()), new PassThroughHandler(callback));
	}

	/** The answer's "options" reach the callback as a list of texts. */
	public static void getLeaveOptions(final AppCallback callback) {
		request("/gjj/leave", params(null, null), new PassThroughHandler(new AppCallback() {
			@Override
			public void onResponse(String error, Object result) {
				ArrayList list = new ArrayList();
				JSONArray options = result == null ? null : ((JSONObject) result).optJSONArray("options");
				for (int i = 0; options != null && i < options.length(); i++)
					list.add(options.optString(i));
				callback.onResponse(error, list);
			}
		}));
	}

	public static void hitEvent(int event) {
		JSONObject p = params(null, null);
		try {
			p.put("event", event);
		} catch (Exception e) {
			e.printStackTrace();
		}
		request("/gjj/event", p, null);
	}

	public static void logError(HousingAccount account, JSONObject form, RequestType type, String message) {
		JSONObject p = params(account, form == null ? null : encryptSensitiveFields(form).toString());
		try {
			p.put("type", type.name());
			p.put("msg", message);
		} catch (Exception e) {
			e.printStackTrace();
		}
		request("/gjj/error", p, null);
	}

	public static void doNothing() {
	}

	public static void readAccountInfo(HousingAccount account, JSONObject gjj) throws Exception {
		account.setRealName(CommonUtils.optString(gjj, "name"));
		account.setIdNum(CommonUtils.optString(gjj, "ID"));
		account.setCustomerId(CommonUtils.optString(gjj, "customer_id"));
		account.setBalance(CommonUtils.optString(gjj, "balance"));
		account.setBase(CommonUtils.optString(gjj, "base"));
		account.setPhone(CommonUtils.optString(gjj, "phone"));
		account.setCompany(CommonUtils.optString(gjj, "company"));
		account.setRefreshTime(gjj.optLong("refresh_time"));
		account.setStatus(gjj.optInt("status"));
	}

	public static void readRecord(TransactionRecord record, HousingAccount account, JSONObject detail) throws Exception {
		record.setId(detail.getInt("record_id"));
		record.setSurnameSid(account.getSurnameId());
		record.setOrderId(CommonUtils.optString(detail, "order_id"));
		record.setRecordDate(detail.getString("record_date"));
		// the account's state is the date of the last record held, which the bridge asks the page for records after
		if (account.getState() == null || record.getRecordDate().compareTo(account.getState()) > 0)
			account.setState(record.getRecordDate());
		record.setOpType(CommonUtils.optString(detail, "op_type"));
		record.setRecordMonth(CommonUtils.optString(detail, "record_month"));
		record.setAmount(CommonUtils.optString(detail, "amount"));
		record.setBalance(CommonUtils.optString(detail, "balance"));
		record.setCompany(CommonUtils.optString(detail, "company"));
	}

	public static String encryptString(String text) {
		try {
			return AesCipher.encrypt(text, KEY);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String decryptString(String text) {
		return AesCipher.decrypt(text, KEY);
	}

	public static JSONObject encryptSensitiveFields(JSONObject json) {
		for (String key : SENSITIVE)
			if (!json.isNull(key))
				try {
					json.put(key, encryptString(json.getString(key)));
				} catch (Exception e) {
					e.printStackTrace();
				}
		return json;
	}

	public static JSONObject decryptSensitiveFields(JSONObject json) {
		for (String key : SENSITIVE)
			if (!json.isNull(key))
				try {
					json.put(key, decryptString(json.getString(key)));
				} catch (Exception e) {
					e.printStackTrace();
				}
		return json;
	}
}
