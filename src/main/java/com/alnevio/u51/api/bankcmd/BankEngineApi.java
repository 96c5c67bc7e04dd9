/*
 * Sends the commands that drive a bank import and parses the server's replies. execCmd submits one
 * command with its data, getEngineState polls the state of an import identified by a bank token,
 * and autoLoadBank requests import details for a card; each builds a parameter list, calls
 * RequestHelper.getSigned and parses the reply text with org.json. The reply keys bank_token and
 * cmd_id carry the same names as the parameters that execCmd and getEngineState send. Failures
 * mostly come back as null, except that getEngineState does not catch what the request throws and
 * parseEngineState can return a partly filled result.
 */
package com.alnevio.u51.api.bankcmd;

import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.data.model.ebank.BankAccountConfig;
import com.alnevio.u51.data.model.ebank.BankAccountHolder;
import com.alnevio.u51.data.model.ebank.BankImportError;
import com.alnevio.u51.data.model.ebank.BankImportIconNum;
import com.alnevio.u51.data.model.ebank.BankImportStateConfig;
import com.alnevio.u51.net.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：Cmd引擎抓取数据处理类
 *
 */
public final class BankEngineApi {

    /**
     * 功能描述：解析CMD引擎
     */
    private static ApiResponse parseExecCmdResult(String jsonStr) {
        // Returns null both for unparsable text and for a JSONException inside fromJson, so
        // callers never receive a half-filled response.
        ApiResponse response = null;
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            response = new ApiResponse();
            response.fromJson(jsonObj);

        } catch (JSONException e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * 功能描述：发送CMD命令执行
     */
    public static ApiResponse execCmd(String token, String cmdId, String cmdData, String userId,
                                      String userToken, String appVersion) {
        // Every step, the request included, sits inside the try, so any failure leaves this null.
        ApiResponse response = null;
        try {
            String resultStr;
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("bank_token", token));
            params.add(new BasicNameValuePair("cmd_data", cmdData));
            params.add(new BasicNameValuePair("cmd_id", cmdId));
            params.add(new BasicNameValuePair("user_id", userId));
            params.add(new BasicNameValuePair("token", userToken));
            params.add(new BasicNameValuePair("from_type", "2"));
            params.add(new BasicNameValuePair("app_version", appVersion));
            String netUrl = "https://www.app-backend.example/service/bank/exec_cmd.ashx?";
            // A null reply skips parsing and the method returns null.
            resultStr = RequestHelper.getSigned(netUrl, params);
            if (resultStr != null) {
                String logInfo = "importExecCMDData " + resultStr;
                response = parseExecCmdResult(resultStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 功能描述：自动加载银行导入信息
     */
    public static BankAccountHolder autoLoadBank(String userId, String token, String bankId,
                                                 String cardNo, String cardType, String trueName, String isNoLogin) {
        // Assigned only after every key below has been read, so a JSONException part way through
        // returns null instead of a partial holder.
        BankAccountHolder bankAccountHolder = null;
        try {
            String resultStr;
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("user_id", userId));
            params.add(new BasicNameValuePair("token", token));
            params.add(new BasicNameValuePair("bank_id", bankId));
            params.add(new BasicNameValuePair("card_num", cardNo));
            params.add(new BasicNameValuePair("card_type", cardType));
            params.add(new BasicNameValuePair("true_name", trueName));
            params.add(new BasicNameValuePair("is_nologin", isNoLogin));
            String netUrl = "https://www.app-backend.example/observice/bank/bank_auto_load.ashx?";
            resultStr = RequestHelper.getSigned(netUrl, params);
            if (resultStr != null) {
                String logInfo = "autoLoadBank " + resultStr;
                try {
                    JSONObject jsonObj = new JSONObject(resultStr);
                    // fromJson fills the holder's own fields; no result code is checked, so the
                    // account config is attached whatever code the reply carries.
                    BankAccountHolder holder = new BankAccountHolder();
                    holder.fromJson(jsonObj);
                    BankAccountConfig config = new BankAccountConfig();
                    // The reply keys go into BankAccountConfig setters with other names:
                    // bank_token through setRemark, cmd_id through setVerifyState, login_model
                    // through setCardType, login_type through setAddCount, login_key through
                    // setBankToken and cmd_data through setSmsCode. Code reading the account must
                    // use the matching getters to get these values back.
                    if (jsonObj.has("bank_token")) {
                        config.setRemark(jsonObj.getString("bank_token"));
                    }
                    if (jsonObj.has("cmd_id")) {
                        config.setVerifyState(jsonObj.getInt("cmd_id"));
                    }
                    if (jsonObj.has("login_model")) {
                        config.setCardType(jsonObj.getInt("login_model"));
                    }
                    if (jsonObj.has("login_type")) {
                        config.setAddCount(jsonObj.getInt("login_type"));
                    }
                    if (jsonObj.has("login_key")) {
                        config.setBankToken(jsonObj.getString("login_key"));
                    }
                    if (jsonObj.has("cmd_data")) {
                        config.setSmsCode(jsonObj.getString("cmd_data"));
                    }
                    holder.setAccount(config);
                    bankAccountHolder = holder;

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bankAccountHolder;
    }

    /**
     * 功能描述：查询CMD导入执行命令结果
     */
    public static BankImportStateConfig getEngineState(String bankToken, String userId,
                                                       String token, String appVersion) {
        // No try here, so anything RequestHelper.getSigned throws reaches the caller; a null reply
        // gives null.
        BankImportStateConfig config = null;
        String resultStr;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("bank_token", bankToken));
        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("from_type", "2"));
        params.add(new BasicNameValuePair("app_version", appVersion));

        String netUrl = "https://www.app-backend.example/service/bank/get_engine_state.ashx?";
        resultStr = RequestHelper.getSigned(netUrl, params);

        if (resultStr != null) {
            String logInfo = "importExecCMDData " + resultStr;
            config = parseEngineState(resultStr);
        }
        return config;
    }

    /**
     * 功能描述：解析查询结果
     */
    private static BankImportStateConfig parseEngineState(String jsonStr) {
        // Null only when the text is not JSON; a JSONException after construction returns the
        // config filled up to that point, for example with bank_token set but no error or icon
        // data.
        BankImportStateConfig config = null;
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            config = new BankImportStateConfig();
            config.fromJson(jsonObj);
            // Every field below is read only for a zero result code.
            if (config.getCode() == 0) {
                if (jsonObj.has("bank_token")) {
                    config.setBankToken(jsonObj.getString("bank_token"));
                }
                if (jsonObj.has("bank_id")) {
                    config.setBankId(jsonObj.getInt("bank_id"));
                }
                if (jsonObj.has("account_id")) {
                    config.setAccountId(jsonObj.getInt("account_id"));
                }
                if (jsonObj.has("true_name")) {
                    config.setTrueName(jsonObj.getString("true_name"));
                }
                if (jsonObj.has("login_key")) {
                    config.setLoginKey(jsonObj.getString("login_key"));
                }
                if (jsonObj.has("result_list")) {
                    // result_list is kept as the array's JSON text, not as parsed objects.
                    config.setResultList(jsonObj.getJSONArray("result_list").toString());
                }
                if (jsonObj.has("cmd")) {
                    config.setCmd(jsonObj.getInt("cmd"));
                }
                if (jsonObj.has("cmd_id")) {
                    config.setCmdId(jsonObj.getInt("cmd_id"));
                }
                if (jsonObj.has("login_model")) {
                    config.setLoginModel(jsonObj.getInt("login_model"));
                }
                if (jsonObj.has("login_type")) {
                    config.setLoginType(jsonObj.getInt("login_type"));
                }
                if (jsonObj.has("engine_state")) {
                    // map the engine state to a completion flag: 1, 2 or 0 for any other state
                    int cstate = 0;
                    // For state 13 the switch falls through to cstate 2, for 1000 it sets 1, and
                    // for a state such as 5 it hits default and stays 0; the raw number is stored
                    // too, so callers can still tell individual states apart.
                    int state = jsonObj.getInt("engine_state");
                    switch (state) {
                        case 1000:
                            cstate = 1;
                            break;
                        case 3:
                        case 13:
                        case 14:
                        case 17:
                        case 23:
                        case 25:
                        case 33:
                        case 1001:
                            cstate = 2;
                            break;
                        default:
                            break;
                    }
                    config.setComplete(cstate);
                    config.setState(state);
                }
                if (jsonObj.has("state_msg")) {
                    config.setStateMsg(jsonObj.getString("state_msg"));
                }
                if (jsonObj.has("VerifyCode")) {
                    JSONObject vc = jsonObj.getJSONObject("VerifyCode");
                    if (vc != null) {
                        if (vc.has("code")) {
                            config.setVerifyCode(vc.getString("code"));
                        }
                        if (vc.has("url")) {
                            config.setVerifyUrl(vc.getString("url"));
                        }
                        if (vc.has("ticks")) {
                            config.setVerifyTicks(vc.getInt("ticks"));
                        }
                        if (vc.has("desc")) {
                            config.setVerifyDes(vc.getString("desc"));
                        }
                    }
                }
                // Read after VerifyCode, so a top-level verify_code_url replaces any url taken
                // from the VerifyCode block.
                if (jsonObj.has("verify_code_url")) {
                    config.setVerifyUrl(jsonObj.getString("verify_code_url"));
                }
                if (jsonObj.has("Error")) {
                    // Error is read as text and parsed again as an object; text that is not a JSON
                    // object throws, ends parsing and leaves IconNum and help_info unread.
                    String result = jsonObj.getString("Error");
                    if (result != null) {
                        JSONObject j = new JSONObject(result);
                        BankImportError bankError = new BankImportError();
                        if (j.has("from")) {
                            // from is stored as the error code and type as the sub-code.
                            bankError.setErrorCode(j.getInt("from"));
                        }
                        if (j.has("type")) {
                            bankError.setErrorSubCode(j.getInt("type"));
                        }
                        if (j.has("msg")) {
                            bankError.setErrorMessage(j.getString("msg"));
                        }
                        config.setError(bankError);
                    }
                }
                if (jsonObj.has("IconNum")) {

                    List<BankImportIconNum> iconNumList = new ArrayList<BankImportIconNum>();
                    String result = jsonObj.getString("IconNum");
                    // The raw IconNum text is stored before it is parsed, so it remains even if
                    // the array parse below fails.
                    config.setResult(result);
                    JSONArray jsonArr = new JSONArray(result);
                    if (jsonArr.length() > 0) {
                        int size = jsonArr.length();
                        for (int i = 0; i < size; i++) {
                            BankImportIconNum iconNum = new BankImportIconNum();
                            // getJSONObject throws for an element that is not an object, which
                            // stops parsing before setIconNums, leaving the icon list unset.
                            JSONObject cm = jsonArr.getJSONObject(i);
                            if (cm != null) {
                                if (cm.has("bank_id")) {
                                    iconNum.setBankId(cm.getInt("bank_id"));
                                }
                                if (cm.has("line_id")) {
                                    iconNum.setLineId(cm.getInt("line_id"));
                                }
                                if (cm.has("card_type")) {
                                    iconNum.setCardType(cm.getInt("card_type"));
                                }
                                if (cm.has("add")) {
                                    iconNum.setAddCount(cm.getInt("add"));
                                }
                                if (cm.has("modify")) {
                                    iconNum.setModifyCount(cm.getInt("modify"));
                                }
                                if (cm.has("del")) {
                                    iconNum.setDelCount(cm.getInt("del"));
                                }
                                iconNumList.add(iconNum);
                            }
                        }
                    }
                    // Set whenever IconNum is present, as an empty list when the array is empty.
                    config.setIconNums(iconNumList);
                }
                if (jsonObj.has("help_info")) {
                    // help_info is kept as plain text.
                    String result = jsonObj.getString("help_info");
                    if (result != null) {
                        config.setHelpInfo(result);
                    }
                }
            }
        } catch (JSONException e) {
            // Logged and swallowed; the config built so far, or null, is returned.
            e.printStackTrace();
        }
        return config;
    }

}
