/*
 * Fetches debit-card bill lines for a given lastModifyTime and converts the JSON reply into a
 * DebitBillSummaryConfig. fetchDebitCardBillLine builds a signed request without paging parameters
 * and passes any non-null reply to parseDebitCardBillLine. That parser fills common fields via
 * fromJson, the lines from list through parseBillLineList, the total from totalcount, and deleted
 * line ids from del_list. Errors are printed and swallowed, so callers see either null or a partly
 * filled result.
 */
package com.alnevio.u51.api.debitbill;

import com.alnevio.u51.data.model.debit.DebitBillLineInfo;
import com.alnevio.u51.data.model.debit.DebitBillSummaryConfig;
import com.alnevio.u51.net.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public final class DebitCardBillLineApi {
    /**
     * Returns null only when data is not valid JSON. Because list is read before totalcount, a
     * list value that is not an array ends parsing before the total is set. Later failures keep
     * every field set before them.
     */
    private static DebitBillSummaryConfig parseDebitCardBillLine(String data) {
        DebitBillSummaryConfig temp = null;
        try {
            JSONObject obj = new JSONObject(data);
            temp = new DebitBillSummaryConfig();
            temp.fromJson(obj);
            if (obj.has("list")) {
                JSONArray array = obj.getJSONArray("list");
                List<DebitBillLineInfo> billLines = parseBillLineList(array);
                temp.setLines(billLines);
            }

            if (obj.has("totalcount")) {
                temp.setTotal(obj.getInt("totalcount"));
            }

            if (obj.has("del_list")) {
                JSONArray array = obj.getJSONArray("del_list");
                // An absent or empty del_list leaves lineIds unset.
                if (array != null && array.length() > 0) {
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
     * Sends no page_no or page_size, so one call returns whatever a single reply holds for this
     * lastModifyTime.
     */
    public static DebitBillSummaryConfig fetchDebitCardBillLine(String userId, String token,
            String lastModifyTime) {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("user_id", userId));
        nvps.add(new BasicNameValuePair("token", token));
        nvps.add(new BasicNameValuePair("lastModifyTime", lastModifyTime));
        nvps.add(new BasicNameValuePair("from_type", "2"));

        String url = "https://www.billhost.example/service/bill/get_debitcard_billline.ashx?";
        String response = RequestHelper.getSigned(url, nvps);
        if (response != null) {
            return parseDebitCardBillLine(response);
        }

        return null;
    }

    /**
     * Returns a raw List of DebitBillLineInfo. Keys missing from an entry leave their setters
     * uncalled. A non-object entry or a wrongly typed value stops the loop, and the entries parsed
     * so far are returned; the list is never null.
     */
    private static List parseBillLineList(JSONArray array) {
        List<DebitBillLineInfo> billLines = null;
        try {
            billLines = new ArrayList<DebitBillLineInfo>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject d_bli = array.getJSONObject(i);
                DebitBillLineInfo info = new DebitBillLineInfo();
                if (d_bli.has("LineId")) {
                    info.setLineId(d_bli.getLong("LineId"));
                }
                if (d_bli.has("PeopleId")) {
                    info.setPeopleId(d_bli.getLong("PeopleId"));
                }
                if (d_bli.has("BankId")) {
                    info.setBankId(d_bli.getInt("BankId"));
                }
                if (d_bli.has("Status")) {
                    info.setStatus(d_bli.getInt("Status"));
                }
                if (d_bli.has("CreateTime")) {
                    info.setCreateTime(d_bli.getString("CreateTime"));
                }
                if (d_bli.has("LastModifyTime")) {
                    info.setLastModifyTime(d_bli.getString("LastModifyTime"));
                }
                if (d_bli.has("BillMonth")) {
                    info.setBillMonth(d_bli.getString("BillMonth"));
                }
                if (d_bli.has("NameOnBill")) {
                    info.setNameOnBill(d_bli.getString("NameOnBill"));
                }
                // Balance is read as a double. CardId, UserId, LineId and PeopleId are read as
                // longs, and BankId and Status as ints.
                if (d_bli.has("Balance")) {
                    info.setBalance(d_bli.getDouble("Balance"));
                }
                if (d_bli.has("CardNums")) {
                    info.setCardNums(d_bli.getString("CardNums"));
                }
                if (d_bli.has("FullCardNums")) {
                    info.setFullCardNums(d_bli.getString("FullCardNums"));
                }
                if (d_bli.has("CardId")) {
                    info.setCardId(d_bli.getLong("CardId"));
                }
                if (d_bli.has("UserId")) {
                    info.setUserId(d_bli.getLong("UserId"));
                }
                // An entry is added only after all its keys have been copied, so a partly read
                // entry never reaches the list.
                billLines.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return billLines;
    }
}
