/*
 * Wraps four calls to a remote life-condition service, each built the same way. A list of
 * name/value pairs carrying user_id and token, plus an action for the set endpoint, is passed to
 * RequestHelper.getSigned. The returned text, when not null, is parsed with org.json into the
 * app's model objects. fetchInputs reads stored input values into a FinanceInfo, submitInputs
 * sends a FinanceInfo back as a JSON array, submitCondition sends a condition as plain parameters,
 * and fetchTestResult asks for a result by condition id. The class keeps no state, so calls may
 * come in any order, but submitInputs writes the same 21 input_id slots that fetchInputs fills.
 * Every method returns null when there is no response text or that text fails to parse.
 */
package com.alnevio.u51.api.lifecondition;

import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.data.model.finance.FinanceCheckData;
import com.alnevio.u51.data.model.finance.FinanceCheckDataResponse;
import com.alnevio.u51.data.model.finance.FinanceCheckResult;
import com.alnevio.u51.data.model.finance.FinanceCheckResultResponse;
import com.alnevio.u51.data.model.finance.FinanceAccountInfo;
import com.alnevio.u51.data.model.finance.FinanceInfo;
import com.alnevio.u51.net.RequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so nothing carries over from one call to the next.
 */
public final class LifeConditionApi {

    /**
     * Asks the set endpoint, with action test_condition, for the result of one condition. The
     * whole reply first goes through FinanceCheckResultResponse.fromJson. If a TestResult object
     * is present, it is copied field by field into a FinanceCheckResult and attached with
     * setResult. A reply without TestResult is still returned, just with no result set, so callers
     * must check for that case as well as for null.
     */
    public static FinanceCheckResultResponse fetchTestResult(String userId, String token, String conditionId) {
        FinanceCheckResultResponse result = null;
        // The ArrayList keeps the parameters in insertion order, and that is the order handed to
        // getSigned.
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("action", "test_condition"));
        params.add(new BasicNameValuePair("condition_id", conditionId));

        // A null return from getSigned means there is no reply to parse, and result then stays
        // null.
        String v = RequestHelper.getSigned("https://www.service.example/teservice/lc/set.ashx?", params);

        if (null != v) {
            try {
                JSONObject json = new JSONObject(v);

                FinanceCheckResultResponse response = new FinanceCheckResultResponse();
                response.fromJson(json);

                // Each key is copied only if present, so absent keys leave the FinanceCheckResult
                // at its own defaults. A key that is present but cannot be read as the requested
                // type makes getInt or getDouble throw JSONException. That throw discards the
                // whole response, not just the one field.
                if (json.has("TestResult")) {
                    FinanceCheckResult checkResult = new FinanceCheckResult();
                    JSONObject subItem = json.getJSONObject("TestResult");

                    if (subItem.has("result_id"))
                        checkResult.setResultId(subItem.getInt("result_id"));

                    if (subItem.has("user_id"))
                        checkResult.setUserId(subItem.getInt("user_id"));

                    if (subItem.has("condition_id"))
                        checkResult.setConditionId(subItem.getInt("condition_id"));

                    if (subItem.has("life_level"))
                        checkResult.setLifeLevel(subItem.getInt("life_level"));

                    if (subItem.has("deposit_percent"))
                        checkResult.setDepositPercent(subItem.getDouble("deposit_percent"));

                    if (subItem.has("income_percent"))
                        checkResult.setIncomePercent(subItem.getDouble("income_percent"));

                    if (subItem.has("outcome_percent"))
                        checkResult.setOutcomePercent(subItem.getDouble("outcome_percent"));

                    // The server key leave_precent feeds setRiskPercent, and the key names and
                    // setter names differ here, so renaming either side means changing this
                    // pairing by hand.
                    if (subItem.has("leave_precent"))
                        checkResult.setRiskPercent(subItem.getDouble("leave_precent"));

                    if (subItem.has("sex"))
                        checkResult.setSex(subItem.getInt("sex"));

                    // age_section is stored through setAge, and invest_preference below is stored
                    // through setInvest.
                    if (subItem.has("age_section"))
                        checkResult.setAge(subItem.getInt("age_section"));

                    if (subItem.has("invest_preference"))
                        checkResult.setInvest(subItem.getInt("invest_preference"));

                    response.setResult(checkResult);
                }

                // This is assigned only after all parsing succeeds, so a JSONException anywhere
                // above makes the method return null rather than a half-filled response.
                result = response;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;

    }

    /**
     * Reads the user's saved inputs from the get_input endpoint and folds them into a single
     * FinanceInfo. The result is non-null only when the reply code is 0 and Inputs is a non-empty
     * array. A successful reply with no inputs therefore also yields null.
     */
    public static FinanceInfo fetchInputs(String userId, String token) {

        FinanceInfo result = null;
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("token", token));

        // No action parameter is sent here, because this is a separate endpoint from the set
        // endpoint used by the other three methods.
        String v = RequestHelper.getSigned("https://www.service.example/teservice/lc/get_input.ashx?", params);

        if (null != v) {
            try {
                JSONObject json = new JSONObject(v);

                ApiResponse response = new ApiResponse();
                response.fromJson(json);

                // Code 0 from ApiResponse.fromJson is the only case treated as success; any other
                // code returns null without looking at Inputs.
                if (response.getCode() == 0) {
                    if (json.has("Inputs")) {
                        JSONArray jArray = json.getJSONArray("Inputs");
                        if (jArray != null && jArray.length() > 0) {
                            // Entries are indexed by input_id so the fixed slots below can be
                            // looked up by number whatever the array order is. If two entries
                            // share an input_id, put keeps the later one.
                            Map<Integer, FinanceAccountInfo> values = new HashMap<Integer, FinanceAccountInfo>();
                            for (int i = 0; i < jArray.length(); i++) {
                                FinanceAccountInfo info = new FinanceAccountInfo();
                                // getJSONObject throws JSONException if an element is not an
                                // object, which abandons the whole parse and returns null.
                                JSONObject subItem = jArray.getJSONObject(i);

                                if (subItem.has("input_id"))
                                    info.setAccountId(subItem.getInt("input_id"));

                                if (subItem.has("category_id"))
                                    info.setType(subItem.getInt("category_id"));

                                if (subItem.has("name"))
                                    info.setTitle(subItem.getString("name"));

                                if (subItem.has("des"))
                                    info.setRemark(subItem.getString("des"));

                                // The value is kept as a string through setCode and is turned into
                                // an int only when it is copied into FinanceInfo below.
                                if (subItem.has("value"))
                                    info.setCode(subItem.getString("value"));

                                if (subItem.has("state"))
                                    info.setLevel(subItem.getInt("state"));

                                // An entry without input_id is still put, under whatever
                                // getAccountId returns for it, so it reaches FinanceInfo only if
                                // that key is one of 1 to 21.
                                values.put(info.getAccountId(), info);
                            }

                            // Slots 1 to 21 are filled one by one from the map. A missing entry
                            // skips its slot. A value that Integer.parseInt rejects (null, empty,
                            // non-numeric or outside int range) is caught and also skips the slot,
                            // leaving that FinanceInfo field at its default. Example: Inputs
                            // [{"input_id":5,"value":"3000"}] calls only setInput5(3000) and
                            // setMappedInput5(FinanceInfo.mapInput5(3000)).
                            FinanceInfo item = new FinanceInfo();

                            // Slots 1 to 4 store only the parsed number and have no mapped
                            // counterpart.
                            FinanceAccountInfo chicun = values.get(1);
                            if (chicun != null) {
                                try {
                                    item.setInput1(Integer.parseInt(chicun.getCode()));
                                } catch (Exception e) {
                                }
                            }

                            FinanceAccountInfo cunkuan = values.get(2);
                            if (cunkuan != null) {
                                try {
                                    item.setInput2(Integer.parseInt(cunkuan.getCode()));
                                } catch (Exception e) {
                                }
                            }

                            FinanceAccountInfo gpc = values.get(3);
                            if (gpc != null) {
                                try {
                                    item.setInput3(Integer.parseInt(gpc.getCode()));
                                } catch (Exception e) {
                                }
                            }

                            FinanceAccountInfo jj = values.get(4);
                            if (jj != null) {
                                try {
                                    item.setInput4(Integer.parseInt(jj.getCode()));
                                } catch (Exception e) {
                                }
                            }

                            FinanceAccountInfo jy = values.get(5);
                            if (jy != null) {
                                try {

                                    item.setInput5(Integer.parseInt(jy.getCode()));
                                    // From slot 5 on, the mapped value is computed from the number
                                    // just stored, so it is set only after the parse succeeds. If
                                    // the mapping call throws, the raw input stays set without its
                                    // mapped value.
                                    item.setMappedInput5(FinanceInfo.mapInput5(item.getInput5()));

                                } catch (Exception e) {

                                }
                            }

                            FinanceAccountInfo dz = values.get(6);
                            if (dz != null) {
                                try {

                                    item.setInput6(Integer.parseInt(dz.getCode()));
                                    item.setMappedInput6(FinanceInfo.mapInput6(item.getInput6()));

                                } catch (Exception e) {

                                }
                            }

                            FinanceAccountInfo js = values.get(7);
                            if (js != null) {
                                try {

                                    item.setInput7(Integer.parseInt(js.getCode()));
                                    item.setMappedInput7(FinanceInfo.mapInput7(item.getInput7()));

                                } catch (Exception e) {

                                }
                            }

                            FinanceAccountInfo lr = values.get(8);
                            if (lr != null) {
                                try {

                                    item.setInput8(Integer.parseInt(lr.getCode()));
                                    item.setMappedInput8(FinanceInfo.mapInput8(item.getInput8()));

                                } catch (Exception e) {

                                }
                            }

                            FinanceAccountInfo mm = values.get(9);
                            if (mm != null) {
                                try {

                                    item.setInput9(Integer.parseInt(mm.getCode()));
                                    item.setMappedInput9(FinanceInfo.mapInput9(item.getInput9()));

                                } catch (Exception e) {

                                }
                            }

                            FinanceAccountInfo ls = values.get(10);
                            if (ls != null) {
                                try {

                                    item.setInput10(Integer.parseInt(ls.getCode()));
                                    item.setMappedInput10(FinanceInfo.mapInput6(item.getInput10()));

                                } catch (Exception e) {

                                }
                            }

                            FinanceAccountInfo xj = values.get(11);
                            if (xj != null) {
                                try {

                                    item.setInput11(Integer.parseInt(xj.getCode()));
                                    item.setMappedInput11(FinanceInfo.mapInput11(item.getInput11()));

                                } catch (Exception e) {

                                }
                            }

                            FinanceAccountInfo xfz = values.get(12);
                            if (xfz != null) {
                                try {

                                    item.setInput12(Integer.parseInt(xfz.getCode()));
                                    item.setMappedInput12(FinanceInfo.mapInput12(item.getInput12()));

                                } catch (Exception e) {

                                }
                            }

                            FinanceAccountInfo zbz = values.get(13);
                            if (zbz != null) {
                                try {

                                    item.setInput13(Integer.parseInt(zbz.getCode()));
                                    item.setMappedInput13(FinanceInfo.mapInput13(item.getInput13()));

                                } catch (Exception e) {

                                }
                            }

                            FinanceAccountInfo zyz = values.get(14);
                            if (zyz != null) {
                                try {

                                    item.setInput14(Integer.parseInt(zyz.getCode()));
                                    item.setMappedInput14(FinanceInfo.mapInput14(item.getInput14()));

                                } catch (Exception e) {

                                }
                            }

                            FinanceAccountInfo js2 = values.get(15);
                            if (js2 != null) {
                                try {

                                    item.setInput15(Integer.parseInt(js2.getCode()));
                                    item.setMappedInput15(FinanceInfo.mapInput15(item.getInput15()));

                                } catch (Exception e) {

                                }
                            }

                            FinanceAccountInfo yl = values.get(16);
                            if (yl != null) {
                                try {

                                    item.setInput16(Integer.parseInt(yl.getCode()));
                                    item.setMappedInput16(FinanceInfo.mapInput16(item.getInput16()));

                                } catch (Exception e) {

                                }
                            }

                            FinanceAccountInfo td = values.get(17);
                            if (td != null) {
                                try {

                                    item.setInput17(Integer.parseInt(td.getCode()));
                                    item.setMappedInput17(FinanceInfo.mapInput17(item.getInput17()));

                                } catch (Exception e) {

                                }
                            }

                            FinanceAccountInfo gy = values.get(18);
                            if (gy != null) {
                                try {

                                    item.setInput18(Integer.parseInt(gy.getCode()));
                                    item.setMappedInput18(FinanceInfo.mapInput18(item.getInput18()));

                                } catch (Exception e) {

                                }
                            }

                            FinanceAccountInfo sj = values.get(19);
                            if (sj != null) {
                                try {

                                    item.setInput19(Integer.parseInt(sj.getCode()));
                                    item.setMappedInput19(FinanceInfo.mapInput19(item.getInput19()));

                                } catch (Exception e) {

                                }
                            }

                            FinanceAccountInfo qz = values.get(20);
                            if (qz != null) {
                                try {

                                    item.setInput20(Integer.parseInt(qz.getCode()));
                                    item.setMappedInput20(FinanceInfo.mapInput20(item.getInput20()));

                                } catch (Exception e) {

                                }
                            }

                            FinanceAccountInfo ls2 = values.get(21);
                            if (ls2 != null) {
                                try {

                                    item.setInput21(Integer.parseInt(ls2.getCode()));
                                    item.setMappedInput21(FinanceInfo.mapInput21(item.getInput21()));

                                } catch (Exception e) {

                                }
                            }

                            // Reached whenever the Inputs array had at least one element, whether
                            // or not any slot was actually filled.
                            result = item;
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;

    }

    /**
     * Sends all 21 input values of a FinanceInfo to the set endpoint, with action
     * submit_input_data, and parses the TestCondition reply. A null info returns null before any
     * request is made. The values travel as one JSON array string in the InputDatas parameter, one
     * object per slot holding input_id and value. Those ids must match the ones fetchInputs reads.
     */
    public static FinanceCheckDataResponse submitInputs(String userId, String token, FinanceInfo info) {

        FinanceCheckDataResponse result = null;
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("action", "submit_input_data"));

        List<JSONObject> lst = new ArrayList<JSONObject>();
        if (info == null)
            return result;
        
        // Objects are added in input_id order 1 to 21. Every slot is sent, including ones
        // fetchInputs never filled, which carry whatever the FinanceInfo getter returns. If a put
        // throws, the objects added before it are still sent below.
        try{
        JSONObject sub = new JSONObject();
        sub.put("input_id", 1);
        sub.put("value", info.getInput1());

        lst.add(sub);

        JSONObject sub2 = new JSONObject();
        sub2.put("input_id", 2);
        sub2.put("value", info.getInput2());

        lst.add(sub2);

        JSONObject sub3 = new JSONObject();
        sub3.put("input_id", 3);
        sub3.put("value", info.getInput3());

        lst.add(sub3);

        JSONObject sub4 = new JSONObject();
        sub4.put("input_id", 4);
        sub4.put("value", info.getInput4());

        lst.add(sub4);

        JSONObject sub5 = new JSONObject();
        sub5.put("input_id", 5);
        sub5.put("value", info.getInput5());

        lst.add(sub5);

        JSONObject sub6 = new JSONObject();
        sub6.put("input_id", 6);
        sub6.put("value", info.getInput6());

        lst.add(sub6);

        JSONObject sub7 = new JSONObject();
        sub7.put("input_id", 7);
        sub7.put("value", info.getInput7());

        lst.add(sub7);

        JSONObject sub8 = new JSONObject();
        sub8.put("input_id", 8);
        sub8.put("value", info.getInput8());

        lst.add(sub8);

        JSONObject sub9 = new JSONObject();
        sub9.put("input_id", 9);
        sub9.put("value", info.getInput9());

        lst.add(sub9);

        JSONObject sub10 = new JSONObject();
        sub10.put("input_id", 10);
        sub10.put("value", info.getInput10());

        lst.add(sub10);

        JSONObject sub11 = new JSONObject();
        sub11.put("input_id", 11);
        sub11.put("value", info.getInput11());

        lst.add(sub11);

        JSONObject sub12 = new JSONObject();
        sub12.put("input_id", 12);
        sub12.put("value", info.getInput12());

        lst.add(sub12);

        JSONObject sub13 = new JSONObject();
        sub13.put("input_id", 13);
        sub13.put("value", info.getInput13());

        lst.add(sub13);

        JSONObject sub14 = new JSONObject();
        sub14.put("input_id", 14);
        sub14.put("value", info.getInput14());

        lst.add(sub14);

        JSONObject sub15 = new JSONObject();
        sub15.put("input_id", 15);
        sub15.put("value", info.getInput15());

        lst.add(sub15);

        JSONObject sub16 = new JSONObject();
        sub16.put("input_id", 16);
        sub16.put("value", info.getInput16());

        lst.add(sub16);

        JSONObject sub17 = new JSONObject();
        sub17.put("input_id", 17);
        sub17.put("value", info.getInput17());

        lst.add(sub17);

        JSONObject sub18 = new JSONObject();
        sub18.put("input_id", 18);
        sub18.put("value", info.getInput18());

        lst.add(sub18);

        JSONObject sub19 = new JSONObject();
        sub19.put("input_id", 19);
        sub19.put("value", info.getInput19());

        lst.add(sub19);

        JSONObject sub20 = new JSONObject();
        sub20.put("input_id", 20);
        sub20.put("value", info.getInput20());

        lst.add(sub20);

        JSONObject sub21 = new JSONObject();
        sub21.put("input_id", 21);
        sub21.put("value", info.getInput21());

        lst.add(sub21);
        } catch (JSONException e) {
            e.printStackTrace();  
        }

        // Each element of the array carries the keys input_id and value, and the array goes out as
        // a single form parameter next to user_id, token and action.
        JSONArray jsonArray = new JSONArray(lst);

        params.add(new BasicNameValuePair("InputDatas", jsonArray.toString()));

        String v = RequestHelper.getSigned("https://www.service.example/teservice/lc/set.ashx?", params);

        if (null != v) {
            try {
                JSONObject json = new JSONObject(v);

                FinanceCheckDataResponse response = new FinanceCheckDataResponse();
                response.fromJson(json);

                // This uses the same TestCondition parsing as submitCondition: both blocks read
                // identical keys into FinanceCheckData and have to change together. All seven
                // fields use getInt, so a value that is present but not an integer throws, and the
                // method returns null.
                if (json.has("TestCondition")) {
                    FinanceCheckData checkResult = new FinanceCheckData();
                    JSONObject subItem = json.getJSONObject("TestCondition");

                    if (subItem.has("auto_id"))
                        checkResult.setAutoId(subItem.getInt("auto_id"));

                    if (subItem.has("sex"))
                        checkResult.setSex(subItem.getInt("sex"));

                    if (subItem.has("age_section"))
                        checkResult.setAgeSection(subItem.getInt("age_section"));

                    if (subItem.has("invest_preference"))
                        checkResult.setInvestPreference(subItem.getInt("invest_preference"));

                    if (subItem.has("deposit"))
                        checkResult.setDeposit(subItem.getInt("deposit"));

                    if (subItem.has("month_income"))
                        checkResult.setMonthIncome(subItem.getInt("month_income"));

                    if (subItem.has("month_outcome"))
                        checkResult.setMonthOutcome(subItem.getInt("month_outcome"));

                    response.setData(checkResult);
                }

                // A reply without TestCondition still returns the response, with no data attached.
                result = response;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;

    }

    /**
     * Sends a test condition to the set endpoint, with action submit_condition, passing each field
     * as its own string parameter rather than as JSON. Arguments are forwarded unchanged, so
     * formatting and validation are left to the caller and the server. The reply is parsed the
     * same way as in submitInputs.
     */
    public static FinanceCheckDataResponse submitCondition(String userId, String token, String sex, String ageSection, String investPreference,
            String deposit, String monthIncome, String monthOutcome) {

        FinanceCheckDataResponse result = null;
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("action", "submit_condition"));
        params.add(new BasicNameValuePair("sex", sex));
        params.add(new BasicNameValuePair("age_section", ageSection));
        params.add(new BasicNameValuePair("invest_preference", investPreference));
        params.add(new BasicNameValuePair("deposit", deposit));
        params.add(new BasicNameValuePair("month_income", monthIncome));
        params.add(new BasicNameValuePair("month_outcome", monthOutcome));

        // This is the same endpoint as the other set actions; only the action parameter tells the
        // server which operation is meant.
        String v = RequestHelper.getSigned("https://www.service.example/teservice/lc/set.ashx?", params);

        if (null != v) {
            try {
                JSONObject json = new JSONObject(v);

                FinanceCheckDataResponse response = new FinanceCheckDataResponse();
                response.fromJson(json);

                // Absent keys leave FinanceCheckData at its defaults, and the data object is
                // attached only when TestCondition exists.
                if (json.has("TestCondition")) {
                    FinanceCheckData checkData = new FinanceCheckData();
                    JSONObject subItem = json.getJSONObject("TestCondition");

                    if (subItem.has("auto_id"))
                        checkData.setAutoId(subItem.getInt("auto_id"));

                    if (subItem.has("sex"))
                        checkData.setSex(subItem.getInt("sex"));

                    if (subItem.has("age_section"))
                        checkData.setAgeSection(subItem.getInt("age_section"));

                    if (subItem.has("invest_preference"))
                        checkData.setInvestPreference(subItem.getInt("invest_preference"));

                    if (subItem.has("deposit"))
                        checkData.setDeposit(subItem.getInt("deposit"));

                    if (subItem.has("month_income"))
                        checkData.setMonthIncome(subItem.getInt("month_income"));

                    if (subItem.has("month_outcome"))
                        checkData.setMonthOutcome(subItem.getInt("month_outcome"));

                    response.setData(checkData);
                }

                // As in the other methods, result stays null if v is null or if any getJSONObject
                // or getInt above throws.
                result = response;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;

    }
}
