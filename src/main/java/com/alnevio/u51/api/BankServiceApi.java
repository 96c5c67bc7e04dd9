/*
 * Parses a bank-service JSON string that the caller already holds into a ServiceList; no request
 * is made here. getBankServices fills the common fields and the total, then passes the
 * BankServiceExts array to parseBankServices, which builds one BankService per entry.
 */
package com.alnevio.u51.api;

import com.alnevio.u51.data.model.bank.BankService;
import com.alnevio.u51.data.model.bank.ServiceList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BankServiceApi {

    /**
     * Returns null if the string cannot be parsed as a JSON object; if a later step throws, the
     * partly filled ServiceList is still returned.
     */
    public static ServiceList getBankServices(String resultJson) {

        ServiceList result = null;
        try {
            JSONObject jsonObject = new JSONObject(resultJson);

            result = new ServiceList();
            result.fromJson(jsonObject);

            // total_results is optional; without it setTotal is not called.
            if (jsonObject.has("total_results")) {
                result.setTotal(jsonObject.getInt("total_results"));
            }

            if (jsonObject.has("BankServiceExts")) {
                JSONArray jsonArray = jsonObject
                        .getJSONArray("BankServiceExts");
                List<BankService> list = parseBankServices(jsonArray);

                result.setItems(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Every key is optional, so absent ones leave the BankService defaults. Unlike the bank list
     * parser, one bad entry ends the loop: the exception is caught outside it and the entries
     * built so far are returned.
     */
    private static List<BankService> parseBankServices(JSONArray jsonArray) {
        List<BankService> list = null;
        try {
            list = new ArrayList<BankService>();
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {

                JSONObject jObj = jsonArray.getJSONObject(i);

                BankService r = new BankService();

                if (jObj.has("auto_id")) {
                    r.setAutoId(jObj.getLong("auto_id"));
                }
                if (jObj.has("bank_id")) {
                    r.setBankId(jObj.getInt("bank_id"));
                }
                if (jObj.has("service_content")) {
                    r.setServiceContent(jObj.getString("service_content"));
                }
                if (jObj.has("service_type")) {
                    r.setServiceType(jObj.getInt("service_type"));
                }
                if (jObj.has("ord")) {
                    r.setOrd(jObj.getInt("ord"));
                }
                if (jObj.has("card_type")) {
                    r.setCardType(jObj.getInt("card_type"));
                }
                if (jObj.has("description")) {
                    r.setDescription(jObj.getString("description") == null ? "" : jObj.getString("description"));
                }

                list.add(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

}
