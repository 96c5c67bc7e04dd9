/*
 * Requests the login state of a user's banks and parses the reply into EngineResultConfigs.
 * doLoginAll sends a signed GET with user and app fields, adding bank fields only when both bankId
 * and trueName are set, and passes any non-null reply to parseLoginResponse. That parser fills the
 * top-level result through fromJson and, only when its code is 0, turns each "EngineStates" entry
 * that has a non-empty bank_token into an EngineConfig. Each config gets a completion level
 * derived from engine_state and change counts read from the first element of lstIconNum.
 */
package com.alnevio.u51.api.bankcmd;

import android.text.TextUtils;

import com.alnevio.u51.data.model.ebank.EngineConfig;
import com.alnevio.u51.data.model.ebank.EngineResultConfigs;
import com.alnevio.u51.net.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录银行(所有)
 */
public final class BankLoginRequest {

    /**
     * 解析登录操作请求结果
     *
     * @param content 登录操作请求的结果
     * @return 登录解析之后的结果
     */
    private static EngineResultConfigs parseLoginResponse(final String content) {
        // Null only for a reply that is not a JSON object; a JSONException later returns the
        // partly filled result without an engine list, since the list is attached only after the
        // loop.
        EngineResultConfigs engineResultConfigs = null;
        try {
            final JSONObject jsonObject = new JSONObject(content);
            engineResultConfigs = new EngineResultConfigs();
            engineResultConfigs.fromJson(jsonObject);
            // For any nonzero code the result carries only the top-level fields read by fromJson.
            if (engineResultConfigs.getCode() == 0) {
                // 解析引擎小结列表
                if (jsonObject.has("EngineStates")) {
                    final JSONArray jsonarr = jsonObject.getJSONArray("EngineStates");
                    final int alength = jsonarr.length();
                    if (jsonarr != null && alength > 0) {
                        final List<EngineConfig> engineConfigs = new ArrayList<EngineConfig>();

                        for (int i = 0; i < alength; i++) {
                            // getJSONObject throws if an entry is not an object, ending the parse
                            // for all remaining entries.
                            final JSONObject jObject = jsonarr.getJSONObject(i);
                            if (jObject.has("bank_token")) {
                                final String temp = jObject.getString("bank_token");
                                // Entries lacking bank_token or with an empty one are skipped, so
                                // the list can be shorter than the array, or even empty.
                                if (temp == null || temp.length() <= 0) {
                                    continue;
                                }

                                final EngineConfig engineConfig = new EngineConfig();

                                engineConfig.setBankToken(temp);

                                if (jObject.has("bank_id")) {
                                    engineConfig.setBankId(jObject.getInt("bank_id"));
                                }
                                if (jObject.has("login_model")) {
                                    engineConfig.setModel(jObject.getInt("login_model"));
                                }
                                if (jObject.has("login_type")) {
                                    engineConfig.setType(jObject.getInt("login_type"));
                                }
                                if (jObject.has("engine_state")) {
                                    final int state = jObject.getInt("engine_state");
                                    // Completion level: 1 for state 1000, 2 for the listed states,
                                    // 0 for anything else; e.g. state 13 gives 2 and state 5 gives
                                    // 0. The raw state is kept alongside, and neither is set when
                                    // engine_state is absent.
                                    int iState = 0;
                                    switch (state) {
                                        case 1000:
                                            iState = 1;
                                            break;
                                        case 3:
                                        case 13:
                                        case 14:
                                        case 17:
                                        case 23:
                                        case 25:
                                        case 33:
                                        case 1001:
                                            iState = 2;
                                            break;
                                        default:
                                            break;
                                    }
									engineConfig.setComplete(iState);
									engineConfig.setState(state);
                                }
                                if (jObject.has("rate")) {
                                    engineConfig.setRate(jObject.getInt("rate"));
                                }
                                if (jObject.has("state_msg")) {
                                    engineConfig.setMsg(jObject.getString("state_msg"));
                                }
                                if (jObject.has("true_name")) {
                                    engineConfig.setTrueName(jObject.getString("true_name"));
                                }
                                if (jObject.has("login_key")) {
                                    engineConfig.setCardNum(jObject.getString("login_key"));
                                }
                                if (jObject.has("lstIconNum")) {
                                    // The value is read as a string holding a JSON array; the raw
                                    // text is kept via setResult and then re-parsed, and only the
                                    // first element's counts are read, e.g.
                                    // "[{\"add\":2,\"del\":1}]" sets add 2 and delete 1 and leaves
                                    // modify untouched. Text that is not a JSON array throws and
                                    // ends the parse.
                                    final String iconNum = jObject.getString("lstIconNum");
                                    engineConfig.setResult(iconNum);
                                    final JSONArray jsonarr2 = new JSONArray(iconNum);
                                    final int arrlen = jsonarr2.length();
                                    if (arrlen > 0) {
                                        final JSONObject jObject2 = jsonarr2.getJSONObject(0);
                                        if (jObject2.has("add")) {
                                            engineConfig.setAdd(jObject2.getInt("add"));
                                        }
                                        if (jObject2.has("modify")) {
                                            engineConfig.setModify(jObject2.getInt("modify"));
                                        }
                                        if (jObject2.has("del")) {
                                            engineConfig.setDelete(jObject2.getInt("del"));
                                        }
                                    }
                                }

                                engineConfigs.add(engineConfig);
                            }
                        }
                        // Set whenever the array was non-empty, even if every entry was skipped.
                        engineResultConfigs.setEngineList(engineConfigs);
                    }
                }
                engineResultConfigs.toString();
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        return engineResultConfigs;
    }

    /**
     * 授权登录(所有网络)
     *
     * @param app_version 当前app版本
     * @return 解析后的登录结果, 请求失败时为null
     */
    public static EngineResultConfigs doLoginAll(final String userId, final String trooken, final String bankId,
			final String trueName, final String cardNum, final String app_version) {
        final String url = "https://www.api-service.example/observice/bank/do_login_all.ashx?";
        final List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
        // String concatenation turns a null userId into the text "null" rather than dropping the
        // parameter.
        paramsList.add(new BasicNameValuePair("user_id", "" + userId));
        paramsList.add(new BasicNameValuePair("token", trooken));
        paramsList.add(new BasicNameValuePair("from_type", "2"));
        paramsList.add(new BasicNameValuePair("app_version", app_version));

        // 登录银行内容
        if (!TextUtils.isEmpty(bankId) && !TextUtils.isEmpty(trueName)) {
            paramsList.add(new BasicNameValuePair("bank_id", bankId));
            paramsList.add(new BasicNameValuePair("true_name", trueName));
            paramsList.add(new BasicNameValuePair("card_num", cardNum));
        }

        // A null reply is returned as null without parsing.
        final String result = RequestHelper.getSigned(url, paramsList);
        if (result == null) {
            return null;
        }
        "doLoginAll ".concat(result);
        return parseLoginResponse(result);
    }
}
