/*
 * Fetches the engine state of all of a user's bank imports and turns each EngineStates entry into
 * an EngineConfig inside an EngineResultConfigs. getAllBankState sends the signed request.
 * parseEngineStates reads the top-level fields through fromJson and walks the array only when
 * getCode() is 0. Each entry needs a non-empty bank_token, and its numeric engine_state is also
 * reduced to a completion flag.
 */
package com.alnevio.u51.api.bankcmd;

import com.alnevio.u51.data.model.ebank.EngineConfig;
import com.alnevio.u51.data.model.ebank.EngineResultConfigs;
import com.alnevio.u51.net.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 引擎状态
 * 
 */
public final class EngineStateApi {

	/**
	 * 解析引擎状态
	 */
	private static EngineResultConfigs parseEngineStates(String data) {

		// Stays null only if the text is not valid JSON; after that a config object is always
		// returned, possibly without an engine list.
		EngineResultConfigs engineSateConfig = null;
		try {
			JSONObject json = new JSONObject(data);
			engineSateConfig = new EngineResultConfigs();
			engineSateConfig.fromJson(json);
			if (engineSateConfig.getCode() == 0) {
				if (json.has("EngineStates")) {
					JSONArray jsonArray = json.getJSONArray("EngineStates");
					int len = jsonArray.length();
					if (jsonArray != null && len > 0) {
						List<EngineConfig> configList = new ArrayList<EngineConfig>();

						for (int i = 0; i < len; i++) {
							EngineConfig config = null;

							JSONObject temp = jsonArray.getJSONObject(i);
							// Entries with a missing or empty bank_token are skipped before any
							// other field is read, so config is non-null for the rest of the loop
							// body.
							if (temp.has("bank_token")) {
								String bankToken = temp.getString("bank_token");
								if (bankToken != null && bankToken.length() > 0) {
									config = new EngineConfig();
									config.setBankToken(bankToken);
								} else {
									continue;
								}
							} else {
								continue;
							}

							if (temp.has("bank_id")) {
								int type = temp.getInt("bank_id");
								config.setBankId(type);
							}

							if (temp.has("account_id")) {
								int count = temp.getInt("account_id");
								config.setAccountId(count);
							}

							if (temp.has("cmd_id")) {
								int msg = temp.getInt("cmd_id");
								config.setCmdId(msg);
							}

							if (temp.has("result_list")) {
								String result = temp.getJSONArray("result_list").toString();
								config.setResultList(result);
							}

							if (temp.has("login_model")) {
								int type = temp.getInt("login_model");
								config.setModel(type);
							}

							if (temp.has("login_type")) {
								int type = temp.getInt("login_type");
								config.setType(type);
							}

							// engine_state becomes a completion flag: 1000 gives 1, the listed
							// case values give 2, and any other value gives 0. For example, state
							// 13 stores complete 2 and state 5 stores 0, and the raw state is kept
							// as well.
							if (temp.has("engine_state")) {
								int state = temp.getInt("engine_state");
								int isComplete = 0;
								switch (state) {
								case 3:
								case 13:
								case 14:
								case 17:
								case 23:
								case 25:
								case 33:
								case 1001:
									isComplete = 2;
									break;
								case 1000:
									isComplete = 1;
									break;
								default:
									break;
								}
								config.setComplete(isComplete);
								config.setState(state);
							}
							
							if (temp.has("rate")) {
								int state = temp.getInt("rate");
								config.setRate(state);
							}

							if (temp.has("state_msg")) {
								String state = temp.getString("state_msg");
								config.setMsg(state);
							}

							if (temp.has("true_name")) {
								String state = temp.getString("true_name");
								config.setTrueName(state);
							}

							if (temp.has("url")) {
								String state = temp.getString("url");
								config.setVerifyUrl(state);
							}
							
							if (temp.has("login_key")) {
								String state = temp.getString("login_key");
								config.setCardNum(state);
							}
							
							// lstIconNum holds a JSON array encoded as a string. The raw text is
							// kept, and only the first element's add, modify and del counts are
							// copied. Text that is not an array throws and ends parsing for the
							// whole list.
							if (temp.has("lstIconNum")) {
								String result = temp.getString("lstIconNum");
								config.setResult(result);
								JSONArray actionArray = new JSONArray(result);
								if(actionArray.length() > 0)
								{
									JSONObject object = actionArray.getJSONObject(0);
									if(object.has("add"))
									{
										int add = object.getInt("add");
										config.setAdd(add);
									}
									if(object.has("modify"))
									{
										int modify = object.getInt("modify");
										config.setModify(modify);
									}
									if(object.has("del"))
									{
										int del = object.getInt("del");
										config.setDelete(del);
									}
								}
								
							}


							configList.add(config);

						}
						// The list is set only after the loop, so an exception on any entry leaves
						// the result with no engine list.
						engineSateConfig.setEngineList(configList);
					}
				}
				
				engineSateConfig.toString();
			}
			
		} catch (JSONException e) {
			e.printStackTrace();

		}
		return engineSateConfig;
	}

	/**
	 * 获取所有的银行引擎状态
	 */
	public static EngineResultConfigs getAllBankState(String user_id, String token,String app_version) {

		// There is no try block here; only JSON parsing errors are caught, inside
		// parseEngineStates.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("user_id", user_id));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("from_type", "2"));
		params.add(new BasicNameValuePair("app_version", app_version));

		// 执行请求
		String result = RequestHelper.getSigned(
				"https://www.service.example/observice/bank/get_engine_state_all.ashx?", params);

		if (result == null) {
			return null;
		}

		return parseEngineStates(result);
	}


}
