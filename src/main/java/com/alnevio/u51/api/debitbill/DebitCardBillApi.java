/*
 * Downloads one page of debit-card bills and converts the JSON reply into a DebitBillIdsConfig.
 * fetchDebitCardBill sends a signed request with the caller's lastModifyTime and page number and a
 * fixed page size of 500, then hands any non-null reply to parseDebitCardBill. That parser fills
 * the common fields via fromJson, the total from totalcount, the bill list through parseBillList,
 * and the deleted line ids from del_list. Errors are printed and swallowed, so callers get null or
 * a partly filled result.
 */
package com.alnevio.u51.api.debitbill;

import com.alnevio.u51.data.model.debit.DebitBillIdsConfig;
import com.alnevio.u51.data.model.debit.DebitBillInfo;
import com.alnevio.u51.net.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public final class DebitCardBillApi {
    /**
     * Returns null only when data cannot be parsed as a JSONObject, because temp is created after
     * that step. A later failure returns the config with whatever had been set before the
     * exception. For example, a non-numeric entry in del_list leaves total and lines set but
     * lineIds unset.
     */
    private static DebitBillIdsConfig parseDebitCardBill(String data) {
        DebitBillIdsConfig temp = null;
        try {
            JSONObject obj = new JSONObject(data);
            temp = new DebitBillIdsConfig();
            temp.fromJson(obj);
            if (obj.has("totalcount")) {
                temp.setTotal(obj.getInt("totalcount"));
            }

            if (obj.has("list")) {
                JSONArray array = obj.getJSONArray("list");
                // parseBillList catches its own errors, so a bad bill entry shortens the list
                // instead of aborting this method.
                List<DebitBillInfo> billLines = parseBillList(array);
                temp.setLines(billLines);
            }

            if (obj.has("del_list")) {
                JSONArray array = obj.getJSONArray("del_list");
                // An empty del_list leaves lineIds unset rather than setting an empty array.
                if (array != null && array.length() > 0) {
                    // For example, del_list [7, 9] yields lineIds {7, 9}, in the same order.
                    long[] lineIds = new long[array.length()];
                    for (int i = 0; i < lineIds.length; i++) {
                        lineIds[i] = array.getLong(i);
                    }
                    temp.setLineIds(lineIds);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * pageNo is sent as a decimal string. page_size stays at 500 whatever pageNo is.
     */
    public static DebitBillIdsConfig fetchDebitCardBill(String userId, String token, String lastModifyTime,
            int pageNo) {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("user_id", userId));
        nvps.add(new BasicNameValuePair("token", token));
        nvps.add(new BasicNameValuePair("from_type", "2"));
        nvps.add(new BasicNameValuePair("lastModifyTime", lastModifyTime));
        nvps.add(new BasicNameValuePair("page_no", pageNo + ""));
        nvps.add(new BasicNameValuePair("page_size", "500"));

        String url = "https://www.billhost.example/service/bill/get_debitcard_bill.ashx?";
        String response = RequestHelper.getSigned(url, nvps);
        // Null here means getSigned returned nothing. Otherwise the parser's result is returned,
        // and that can itself be null when the JSON is malformed.
        if (response != null) {
            return parseDebitCardBill(response);
        }

        return null;
    }

    /**
     * Returns a raw List whose elements are DebitBillInfo. Each known key is copied into its
     * setter only when present, so absent keys keep the object's defaults. An element that is not
     * an object, or a value of the wrong type, stops the loop, and the list returned holds the
     * entries parsed before it; the list is never null.
     */
    private static List parseBillList(JSONArray array) {
        List<DebitBillInfo> bills = null;
        try {
            bills = new ArrayList<DebitBillInfo>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject d_bi = array.getJSONObject(i);
                DebitBillInfo info = new DebitBillInfo();
                if (d_bi.has("LineId")) {
                    info.setLineId(d_bi.getLong("LineId"));
                }
                if (d_bi.has("PeopleId")) {
                    info.setPeopleId(d_bi.getLong("PeopleId"));
                }
                if (d_bi.has("BankId")) {
                    info.setBankId(d_bi.getInt("BankId"));
                }
                if (d_bi.has("Status")) {
                    info.setStatus(d_bi.getInt("Status"));
                }
                if (d_bi.has("CreateTime")) {
                    info.setCreateTime(d_bi.getString("CreateTime"));
                }
                if (d_bi.has("LastModifyTime")) {
                    info.setLastModifyTime(d_bi.getString("LastModifyTime"));
                }
                if (d_bi.has("BillId")) {
                    info.setBillId(d_bi.getInt("BillId"));
                }
                if (d_bi.has("BillMonth")) {
                    info.setBillMonth(d_bi.getString("BillMonth"));
                }
                if (d_bi.has("CardNums")) {
                    info.setCardNums(d_bi.getString("CardNums"));
                }
                if (d_bi.has("FullCardNums")) {
                    info.setFullCardNums(d_bi.getString("FullCardNums"));
                }
                if (d_bi.has("UserId")) {
                    info.setUserId(d_bi.getLong("UserId"));
                }
                if (d_bi.has("NameOnCard")) {
                    info.setNameOnCard(d_bi.getString("NameOnCard"));
                }
                // Income, Payout and Consume are read as doubles, while the ids use long or int
                // getters.
                if (d_bi.has("Income")) {
                    info.setIncome(d_bi.getDouble("Income"));
                }
                if (d_bi.has("Payout")) {
                    info.setPayout(d_bi.getDouble("Payout"));
                }
                if (d_bi.has("Consume")) {
                    info.setConsume(d_bi.getDouble("Consume"));
                }
                bills.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bills;
    }
}
