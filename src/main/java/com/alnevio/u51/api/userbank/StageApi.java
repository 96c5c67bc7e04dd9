/*
 * Fetches a user's installment bill list from the stage service and converts it into a
 * BillStageSummary. fetchStageList sends a signed request with the token, user id and last modify
 * time, then passes the raw reply, which may be null, straight to parseStageList. That parser
 * returns null for a null reply or for any JSON error, including one inside a single stage entry;
 * otherwise it returns the summary with the response time and, when Stages is non-empty, one
 * CreditAccount per entry.
 */
package com.alnevio.u51.api.userbank;

import com.alnevio.u51.activities.credit.billstage.BillStageSummary;
import com.alnevio.u51.data.model.credit.CreditAccount;
import com.alnevio.u51.net.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description 账单分期操作类
 */
public final class StageApi {

    /**
     * 解析分期账单列表
     */
    private static BillStageSummary parseStageList(final String response) {
        // Assigned only after the whole reply is read, so a JSONException anywhere leaves this
        // null.
        BillStageSummary stageSummary = null;
        if (response != null) {
            JSONObject rootObject;
            try {
                rootObject = new JSONObject(response);
                BillStageSummary result = new BillStageSummary();
                result.fromJson(rootObject);

                // time is stored as a plain string with no format check.
                if (rootObject.has("time")) {
                    result.setTimestamp(rootObject.getString("time"));
                }

                if (rootObject.has("Stages")) {
                    JSONArray creditArr = rootObject.getJSONArray("Stages");
                    // An empty Stages array leaves the bill stages unset rather than setting an
                    // empty list.
                    if (creditArr != null && creditArr.length() > 0) {
                        List<CreditAccount> stageInfos = new ArrayList<>();
                        // 开始解析列表数据
                        for (int index = 0; index < creditArr.length(); index++) {
                            JSONObject objItem = creditArr.getJSONObject(index);

                            CreditAccount account = new CreditAccount();

                            // user_id, bill_id and ub_id are read as longs and bank_id as an int,
                            // so a non-numeric value discards the whole summary. Values land in
                            // differently named fields: bill_id in credit limit, ub_id in created
                            // time, and stages, kept as a raw string, in account note.
                            if (objItem.has("user_id")) {
                                account.setAccountId(objItem.getLong("user_id"));
                            }

                            if (objItem.has("bill_id")) {
                                account.setCreditLimit(objItem.getLong("bill_id"));
                            }

                            if (objItem.has("bank_id")) {
                                account.setAccountType(objItem.getInt("bank_id"));
                            }

                            if (objItem.has("ub_id")) {
                                account.setCreatedTime(objItem.getLong("ub_id"));
                            }

                            if (objItem.has("bill_date")) {
                                account.setAccountName(objItem.getString("bill_date"));
                            }

                            if (objItem.has("stages")) {
                                account.setAccountNote(objItem.getString("stages"));
                            }

                            stageInfos.add(account);
                        }

                        result.setBillStages(stageInfos);
                    }
                }
                stageSummary = result;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return stageSummary;
    }

    /**
     * 获取分期账单列表
     */
    public static BillStageSummary fetchStageList(final String token, final String userId, final String lastModified) {
        // The three arguments are sent unchanged; none is checked for null or emptiness before the
        // request.
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("last_modify_time", lastModified));

        // 整理完成请求参数
        String feedback = RequestHelper.getSigned("https://www.app.example/service/stage/get_list.ashx?", params);
        // No null check is needed here because parseStageList handles a null reply itself and
        // returns null.
        return parseStageList(feedback);
    }
}
