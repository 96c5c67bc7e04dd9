/*
 * Checks a bank card number with one signed server call and maps the JSON reply onto a
 * CheckBankCardResult, reading code and msg first and the card details only on success.
 */
package com.alnevio.u51.api;

import com.alnevio.u51.data.model.bankcard.CheckBankCardResult;
import com.alnevio.u51.net.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class BankCardApi {
    public static CheckBankCardResult checkBankCard(String bankCard) {
        // Stays null when no body comes back or when code or msg cannot be parsed, because the
        // result object is created only after both are read.
        CheckBankCardResult result = null;

        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        paramList.add(new BasicNameValuePair("bank_card", bankCard));

        String url = "https://www.cardstatements.example/service/sys/check_bank_card.ashx?";

        String resultJson = RequestHelper.getSigned(url, paramList);

        if (resultJson != null) {
            try {
                JSONObject json = new JSONObject(resultJson);

                int code = json.getInt("code");
                String msg = json.getString("msg");

                result = new CheckBankCardResult();
                result.setCode(code);
                result.setMessage(msg);

                // Card fields are read only for code 0; if one of these keys is missing, the
                // JSONException skips every setter below, leaving a result with just code and
                // message.
                if (code == 0) {
                    String bankName = json.getString("bankName");
                    String bankId = json.getString("bankCode");
                    String cardName = json.getString("cardName");
                    String cardType = json.getString("cardType");

                    // fYSign may be absent; support is then set to 0.
                    int isFY = 0;
                    if (json.has("fYSign")) {
                        isFY = json.getInt("fYSign");
                    }

                    result.setBankName(bankName);
                    result.setBankCode(bankId);
                    result.setCardName(cardName);
                    result.setCardType(cardType);
                    result.setSupport(isFY);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }
}
