/*
 * Fetches the list of bank import commands for one bank and turns the JSON reply into a
 * BankCmdConfig. fetchCmdList builds the request parameters, gets the reply text through
 * SignedGetHelper.getSignedText and hands it to parseCmdList, which walks the Commands array and
 * builds one BankCmdModelConfig per entry. Each command's cmd_type decides which nested list is
 * read: type 2 reads cmd_fields into BankCmdField objects, and types 0 and 1 read
 * cmd_login_fields, whose groups carry their own field arrays. A failed request or unparsable text
 * gives null; a reply that parses but breaks later gives a partly filled config.
 */
package com.alnevio.u51.api.bankcmd;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.alnevio.u51.data.model.ebank.BankCmdConfig;
import com.alnevio.u51.data.model.ebank.BankCmdField;
import com.alnevio.u51.data.model.ebank.BankCmdLoginFields;
import com.alnevio.u51.data.model.ebank.BankCmdModelConfig;
import com.alnevio.u51.data.model.ebank.BankFindFieldVal;
import com.alnevio.u51.net.SignedGetHelper;

/**
 * 功能描述：cmd协议相关API
 *
 */
public final class BankCmdListApi {

    /**
     * 功能描述：解析Cmd协议
     */
    private static BankCmdConfig parseCmdList(String jsonStr) {
        // Stays null only when the text itself is not valid JSON; once the object below is
        // created, any later JSONException still returns it, filled with whatever was read before
        // the error.
        BankCmdConfig cmdConfig = null;
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            cmdConfig = new BankCmdConfig();
            cmdConfig.fromJson(jsonObj);
            // Commands are read only for a zero result code; for any other code the caller gets
            // just what fromJson set, with no command list.
            if (cmdConfig.getCode() == 0) {
                if (jsonObj.has("Commands")) {
                    // getJSONArray throws if Commands is not an array; the outer catch then
                    // returns the config without commands.
                    JSONArray cmds = jsonObj
                            .getJSONArray("Commands");
                    if (cmds != null && cmds.length() > 0) {
                        List<BankCmdModelConfig> cmDs = new ArrayList<BankCmdModelConfig>();
                        int nSize = cmds.length();
                        for (int i = 0; i < nSize; i++) {
                            // getJSONObject throws for an element that is not an object, which
                            // ends the whole parse, so setCommands below is never reached and no
                            // command list is stored at all, not even the entries read before it.
                            JSONObject cm = cmds.getJSONObject(i);
                            BankCmdModelConfig model = new BankCmdModelConfig();
                            // Starts at -1 so a command without cmd_type matches none of the type
                            // checks below and gets neither field list.
                            int cmdType = -1;
                            if (cm != null) {
                                if (cm.has("cmd_id")) {
                                    model.setCmdId(cm.getInt("cmd_id"));
                                }
                                if (cm.has("cmd_type")) {
                                    cmdType = cm.getInt("cmd_type");
                                    model.setCmdType(cmdType);
                                }
                                if (cm.has("cmd_name")) {
                                    model.setCmdName(cm.getString("cmd_name"));
                                }
                                if (cm.has("cmd_desc")) {
                                    model.setCmdDesc(cm.getString("cmd_desc"));
                                }
                                if (cm.has("bank_id")) {
                                    model.setBankId(cm.getInt("bank_id"));
                                }
                                if (cm.has("login_model")) {
                                    model.setLoginModel(cm.getInt("login_model"));
                                }
                                if (cm.has("card_type")) {
                                    model.setCardType(cm.getInt("card_type"));
                                }
                                // The verify_code value is stored through setState, so readers
                                // must fetch it with the matching getter.
                                if (cm.has("verify_code")) {
                                    model.setState(cm.getInt("verify_code"));
                                }
                                // Only type 2 commands read cmd_fields; for any other type the key
                                // is ignored even if present.
                                if (cmdType == 2 && cm.has("cmd_fields")) {

                                    JSONArray fields = cm.getJSONArray("cmd_fields");
                                    // An empty cmd_fields array leaves the command's field list
                                    // unset rather than set to an empty list.
                                    if (fields != null && fields.length() > 0) {
                                        int fsize = fields.length();
                                        List<BankCmdField> fds = new ArrayList<BankCmdField>();
                                        for (int j = 0; j < fsize; j++) {
                                            JSONObject jo = fields.getJSONObject(j);
                                            BankCmdField field = new BankCmdField();
                                            if (jo != null) {
                                                if (jo.has("auto_id")) {
                                                    field.setAutoId(jo.getInt("auto_id"));
                                                }
                                                if (jo.has("name")) {
                                                    field.setName(jo.getString("name"));
                                                }
                                                if (jo.has("code")) {
                                                    field.setCode(jo.getString("code"));
                                                }
                                                if (jo.has("value")) {
                                                    field.setValue(jo.getString("value"));
                                                }
                                                // The description comes from the key spelled dec.
                                                if (jo.has("dec")) {
                                                    field.setDesc(jo.getString("dec"));
                                                }
                                                if (jo.has("regular")) {
                                                    field.setRegular(jo.getString("regular"));
                                                }
                                                if (jo.has("index")) {
                                                    field.setIndex(jo.getInt("index"));
                                                }
                                            }
                                            // Every array element becomes a field, in array order,
                                            // even when it has none of the known keys; missing
                                            // keys leave the field's defaults.
                                            fds.add(field);
                                        }
                                        model.setCmdFields(fds);
                                    }
                                }
                                // Types 0 and 1 carry login field groups; each group becomes a
                                // BankCmdLoginFields holding its own list of BankCmdField entries.
                                if ((cmdType == 0 || cmdType == 1) && cm.has("cmd_login_fields")) {
                                    JSONArray clfs = cm.getJSONArray("cmd_login_fields");
                                    if (clfs != null && clfs.length() > 0) {
                                        List<BankCmdLoginFields> lfs = new ArrayList<BankCmdLoginFields>();
                                        int lfsSize = clfs.length();
                                        for (int j = 0; j < lfsSize; j++) {
                                            JSONObject jo = clfs
                                                    .getJSONObject(j);
                                            BankCmdLoginFields loginFields = new BankCmdLoginFields();
                                            if (jo != null) {
                                                if (jo.has("login_type")) {
                                                    loginFields.setLoginType(jo.getInt("login_type"));
                                                }
                                                if (jo.has("login_name")) {
                                                    loginFields.setLoginName(jo.getString("login_name"));
                                                }
                                                if (jo.has("support_info")) {
                                                    loginFields.setSupportInfo(jo.getString("support_info"));
                                                }

                                                // Unlike cmd_fields, a present field key always sets
                                                // a list: an empty array gives an empty list, while
                                                // an absent key leaves the group's fields unset.
                                                if (jo.has("field")) {
                                                    List<BankCmdField> loginList = new ArrayList<BankCmdField>();
                                                    JSONArray loginField = jo.getJSONArray("field");
                                                    if (loginField != null && loginField.length() > 0) {
                                                        int loginSize = loginField.length();
                                                        for (int k = 0; k < loginSize; k++) {
                                                            BankCmdField field = new BankCmdField();
                                                            // Each login field reads the same keys as a
                                                            // cmd_fields entry, plus find_field_val.
                                                            JSONObject jof = loginField.getJSONObject(k);
                                                            if (jof.has("auto_id")) {
                                                                field.setAutoId(jof.getInt("auto_id"));
                                                            }
                                                            if (jof.has("name")) {
                                                                field.setName(jof.getString("name"));
                                                            }
                                                            if (jof.has("code")) {
                                                                field.setCode(jof.getString("code"));
                                                            }
                                                            if (jof.has("value")) {
                                                                field.setValue(jof.getString("value"));
                                                            }
                                                            if (jof.has("dec")) {
                                                                field.setDesc(jof.getString("dec"));
                                                            }
                                                            if (jof.has("regular")) {
                                                                field.setRegular(jof.getString("regular"));
                                                            }
                                                            if (jof.has("index")) {
                                                                field.setIndex(jof.getInt("index"));
                                                            }
                                                            // find_field_val is skipped when absent or JSON
                                                            // null; otherwise its value is read as a string and
                                                            // parsed again as a JSON object.
                                                            if (jof.has("find_field_val")
                                                                    && !jof.isNull("find_field_val")) {
                                                                try {
                                                                    BankFindFieldVal findFieldVal =
                                                                            new BankFindFieldVal();
                                                                    // For example a string value of
                                                                    // {"title":"T","url":"U"} yields a BankFindFieldVal
                                                                    // with title T and url U.
                                                                    String findValue =
                                                                            jof.getString("find_field_val");
                                                                    JSONObject jobj =
                                                                            new JSONObject(findValue);
                                                                    if (jobj.has("title")) {
                                                                        findFieldVal.setTitle(jobj.getString("title"));
                                                                    }
                                                                    if (jobj.has("url")) {
                                                                        findFieldVal.setUrl(jobj.getString("url"));
                                                                    }
                                                                    // Set only after parsing succeeds; the inner catch
                                                                    // keeps a bad find_field_val from aborting the whole
                                                                    // command list, and the field is still added below
                                                                    // without it.
                                                                    field.setFindFieldVal(findFieldVal);
                                                                } catch (JSONException e) {
                                                                    // an unparsable find_field_val is skipped
                                                                }

                                                            }

                                                            loginList.add(field);
                                                        }
                                                    }
                                                    loginFields.setFields(loginList);
                                                }
                                            }
                                            lfs.add(loginFields);
                                        }
                                        model.setCmdLoginFields(lfs);
                                    }
                                }
                            }
                            cmDs.add(model);
                        }
                        // Reached only after every command has parsed, so any exception inside the
                        // loop leaves the config with no commands at all.
                        cmdConfig.setCommands(cmDs);
                    }
                }
            }
        } catch (JSONException e) {
            // Logged and swallowed; the return below gives null or the partly filled config.
            e.printStackTrace();
        }
        return cmdConfig;
    }

    /**
     * 功能描述：获取支持的Cmd 协议
     */
    public static BankCmdConfig fetchCmdList(String userId, String token, String bankId,
                                             String appVersion) {
        // Stays null if the request throws or returns null; otherwise it is whatever parseCmdList
        // returns.
        BankCmdConfig cmdConfig = null;
        String resultStr;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("bank_id", bankId));
        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("token", token));
        // from_type is always the fixed value "2"; the other values come straight from the caller,
        // unchecked.
        params.add(new BasicNameValuePair("from_type", "2"));
        params.add(new BasicNameValuePair("app_version", appVersion));

        String netUrl = "https://www.app-backend.example/observice/bank/get_cmd_list.ashx?";

        try {
            // Any exception from the request, checked or not, is caught here and handled the same
            // way as a null reply.
            resultStr = SignedGetHelper.getSignedText(netUrl, params);
        } catch (Exception e) {
            e.printStackTrace();
            resultStr = null;
        }

        if (resultStr != null) {
            String logInfo = "getBankCMDList " + resultStr;
            cmdConfig = parseCmdList(resultStr);
        }
        return cmdConfig;
    }
}
