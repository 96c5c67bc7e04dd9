/*
 * Downloads the user's bank records as an ItemPage of LoanRecord items. fetchUserBanks sends a
 * signed request for page 1 with page size 500 and the caller's last_modify_time, then passes any
 * non-null reply to parseUserBanks. The parser fills common fields via fromJson, stores
 * total_results through setPage, builds the items with parseBankList and keeps del_ids as a long
 * array. Failures are printed and swallowed, giving null or a partly filled page.
 */
package com.alnevio.u51.api.userbank;

import com.alnevio.u51.data.model.credit.ItemPage;
import com.alnevio.u51.data.model.credit.LoanRecord;
import com.alnevio.u51.net.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public final class UserBankApi {
    /**
     * temp is created before the JSON is parsed. Unlike the debit parsers, this returns an empty
     * ItemPage rather than null when data is malformed.
     */
    private static ItemPage parseUserBanks(String data) {
        ItemPage temp = null;
        try {
            temp = new ItemPage();
            JSONObject obj = new JSONObject(data);
            temp.fromJson(obj);
            // The count from total_results is stored in ItemPage's page field.
            if (obj.has("total_results")) {
                temp.setPage(obj.getInt("total_results"));
            }

            if (obj.has("UserBanks")) {
                JSONArray array = obj.getJSONArray("UserBanks");
                List<LoanRecord> userBanks = parseBankList(array);
                temp.setItems(userBanks);
            }

            if (obj.has("del_ids")) {
                JSONArray array = obj.getJSONArray("del_ids");
                // An absent or empty del_ids leaves ids unset instead of setting an empty array.
                if (array != null && array.length() > 0) {
                    long[] del_ids = new long[array.length()];
                    for (int i = 0; i < del_ids.length; i++) {
                        del_ids[i] = array.getLong(i);
                    }
                    temp.setIds(del_ids);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * Always requests page_no 1 with page_size 500, and the method offers no way to ask for later
     * pages. Returns null only when no reply arrives.
     */
    public static ItemPage fetchUserBanks(String userId, String token, String lastModifyTime) {
        ItemPage result = null;
        String response = null;
        try {
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            nvps.add(new BasicNameValuePair("user_id", userId));
            nvps.add(new BasicNameValuePair("token", token));
            nvps.add(new BasicNameValuePair("last_modify_time", lastModifyTime));
            nvps.add(new BasicNameValuePair("page_no", "1"));
            nvps.add(new BasicNameValuePair("page_size", "500"));

            response = RequestHelper.getSigned(
                    "https://www.billhost.example/service/bank/get_user_bank.ashx?", nvps);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (response != null) {
            result = parseUserBanks(response);
        }
        return result;
    }

    /**
     * Copies each JSON key into a LoanRecord setter, for example bank_id to type, credit_limit to
     * amount, cash_limit to balance, status to count, ub_id to startTime and last_bill_id to
     * endTime. Absent keys leave their setters uncalled. A bad entry stops the loop, and the
     * records parsed before it are kept; the list is never null.
     */
    private static List parseBankList(JSONArray array) {
        List<LoanRecord> Banks = null;

        try {
            Banks = new ArrayList<LoanRecord>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject d_bi = array.getJSONObject(i);
                LoanRecord info = new LoanRecord();
                if (d_bi.has("user_id")) {
                    info.setTitle(d_bi.getString("user_id"));
                }
                if (d_bi.has("bank_id")) {
                    info.setType(d_bi.getInt("bank_id"));
                }
                if (d_bi.has("bank_name")) {
                    info.setCode(d_bi.getString("bank_name"));
                }
                if (d_bi.has("name_on_bill")) {
                    info.setNumber(d_bi.getString("name_on_bill"));
                }
                if (d_bi.has("credit_limit")) {
                    info.setAmount(d_bi.getDouble("credit_limit"));
                }
                if (d_bi.has("cash_limit")) {
                    info.setBalance(d_bi.getDouble("cash_limit"));
                }
                if (d_bi.has("bill_data")) {
                    info.setBankName(d_bi.getString("bill_data"));
                }
                if (d_bi.has("bind_email")) {
                    info.setAddress(d_bi.getString("bind_email"));
                }
                if (d_bi.has("auto_return_card")) {
                    info.setRemark(d_bi.getString("auto_return_card"));
                }
                // last_bill_date, last_bill_due_date and last_modify_time are kept as strings,
                // while ub_id and last_bill_id are read as longs.
                if (d_bi.has("last_bill_date")) {
                    info.setStatus(d_bi.getString("last_bill_date"));
                }
                if (d_bi.has("status")) {
                    info.setCount(d_bi.getInt("status"));
                }
                if (d_bi.has("ub_id")) {
                    info.setStartTime(d_bi.getLong("ub_id"));
                }
                if (d_bi.has("last_bill_id")) {
                    info.setEndTime(d_bi.getLong("last_bill_id"));
                }
                if (d_bi.has("last_bill_due_date")) {
                    info.setOwner(d_bi.getString("last_bill_due_date"));
                }
                if (d_bi.has("last_modify_time")) {
                    info.setCategory(d_bi.getString("last_modify_time"));
                }
                Banks.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Banks;
    }
}
