/*
 * Wraps the card endpoints: binding credit and debit cards, a card check, a payment, and listing
 * bound cards. Every method builds form pairs, sends them through RequestHelper.getSigned to a
 * fixed endpoint, and maps the JSON reply onto a model object. checkCard produces a
 * BankCardRequest and fuyouPay a BankCardDetail. The tradeNo and validCode that fuyouPay needs
 * come from its caller, because this class keeps no state. Every method returns null when there is
 * no reply or the reply cannot be parsed, and the two list methods also return null for a non-zero
 * code or an empty list.
 */
package com.alnevio.u51.api;

import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.data.model.bankcard.BankCardDetail;
import com.alnevio.u51.data.model.bankcard.BankCardRecord;
import com.alnevio.u51.data.model.bankcard.BankCardRequest;
import com.alnevio.u51.data.model.bankcard.CardInfo;
import com.alnevio.u51.net.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Card relative
 */
public final class CardApi {

    /**
     * 信用卡绑定
     * 
     * @param userId
     * @param token
     * @param name
     * @param cardnum
     * @param bankId
     * @param territory
     */
    public static ApiResponse addCreditCard(String userId, String token, String name, String cardnum,
            String bankId, int territory) {
        // Credit card binding sends six pairs, and null or empty strings go into the pair list
        // without any check.
        final String url = "https://www.billing.example/service/dinpay/addcreditcard.ashx?";
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("name", name));
        params.add(new BasicNameValuePair("card_num", cardnum));
        params.add(new BasicNameValuePair("id", bankId));
        // The territory argument is sent under the key status as decimal text.
        params.add(new BasicNameValuePair("status", String.valueOf(territory)));

        String response = RequestHelper.getSigned(url, params);
        if (response != null) {
            try {
                final JSONObject json = new JSONObject(response);
                final ApiResponse apiResponse = new ApiResponse();
                apiResponse.fromJson(json);
                return apiResponse;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 储蓄卡绑定
     * 
     * @param userId
     * @param token
     * @param name
     * @param cardnum
     * @param mobile
     * @param province
     * @param city
     * @param idcard
     * @param bankId
     * @param status
     */
    public static ApiResponse addDebitCard(String userId, String token, String name, String cardnum,
            String mobile, String province, String city, String idcard, String bankId, int status) {
        // Debit card binding adds mobile, province, city and idcard to the credit card fields, ten
        // pairs in all.
        final String url = "https://www.billing.example/service/dinpay/adddebitcard.ashx?";
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("name", name));
        params.add(new BasicNameValuePair("card_num", cardnum));
        params.add(new BasicNameValuePair("mobile", mobile));
        params.add(new BasicNameValuePair("province", province));
        params.add(new BasicNameValuePair("city", city));
        params.add(new BasicNameValuePair("idcard", idcard));
        params.add(new BasicNameValuePair("id", bankId));
        // status is converted with String.valueOf, so 1 is sent as "1".
        params.add(new BasicNameValuePair("status", String.valueOf(status)));

        String response = RequestHelper.getSigned(url, params);
        if (response != null) {
            try {
                final JSONObject json = new JSONObject(response);
                final ApiResponse apiResponse = new ApiResponse();
                apiResponse.fromJson(json);
                return apiResponse;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * 富有网银发起请求卡校验
     * 
     * @param userId
     * @param token
     * @param account
     * @param name
     * @param idCard
     * @param mobile
     * @param creditcard
     * @param cost
     * @param bill_id
     */
    public static BankCardRequest checkCard(String userId, String token, String account,
            String name, String idCard, String mobile, String creditcard, String cost,
            String bill_id) {
        final String url = "https://www.billing.example/service/fuyou/do_checkcard.ashx?";
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("account", account));
        params.add(new BasicNameValuePair("name", name));
        params.add(new BasicNameValuePair("idcard", idCard));
        // idcard_type is fixed at "0" here, while fuyouPay takes it from its idcardtype argument.
        params.add(new BasicNameValuePair("idcard_type", "0"));
        params.add(new BasicNameValuePair("mobile", mobile));
        params.add(new BasicNameValuePair("credit_card", creditcard));
        // The cost string goes out as amount unchanged; this method does no formatting or
        // validation.
        params.add(new BasicNameValuePair("amount", cost));
        params.add(new BasicNameValuePair("bill_id", bill_id));

        String response = RequestHelper.getSigned(url, params);
        if (response != null) {
            try {
                final JSONObject json = new JSONObject(response);
                final BankCardRequest request = new BankCardRequest();
                request.fromJson(json);
                // msginfo and kftel are read after fromJson and only when present, so when they
                // exist they replace whatever fromJson left in bankName and cardNumber; when
                // absent, those properties keep the fromJson result.
                if (json.has("msginfo")) {
                    request.setBankName(json.getString("msginfo"));
                }
                if (json.has("kftel")) {
                    request.setCardNumber(json.getString("kftel"));
                }
                return request;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    
    /**
     * 提交支付
     * 
     * @param userId
     * @param token
     * @param account
     * @param name
     * @param idcard
     * @param mobile
     * @param idcardtype
     * @param creditcard
     * @param cost
     * @param tradeNo
     * @param validCode
     */
    public static BankCardDetail fuyouPay(String userId, String token, String account, String name,
            String idcard, String mobile,  String idcardtype, String creditcard, String cost, String tradeNo,
            String validCode) {
        // The payment request sends eleven pairs and parses the reply into a BankCardDetail.
        final String url = "https://www.billing.example/service/fuyou/do_fuyoupay.ashx?";
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("mobile", mobile));
        params.add(new BasicNameValuePair("account", account));
        params.add(new BasicNameValuePair("name", name));
        params.add(new BasicNameValuePair("idcard", idcard));
        params.add(new BasicNameValuePair("idcard_type", idcardtype));
        params.add(new BasicNameValuePair("credit_card", creditcard));
        params.add(new BasicNameValuePair("amount", cost));
        // tradeNo and validCode are passed through as given; validCode travels under the key
        // event_amount.
        params.add(new BasicNameValuePair("tradeNo", tradeNo));
        params.add(new BasicNameValuePair("event_amount", validCode));

        String response = RequestHelper.getSigned(url, params);
        if (response != null) {
            try {
                final JSONObject json = new JSONObject(response);
                final BankCardDetail detail = new BankCardDetail();
                detail.fromJson(json);
                // As in checkCard, msginfo and kftel override fromJson only when the reply
                // contains them, and here they go into cardName and cardType.
                if (json.has("msginfo")) {
                    detail.setCardName(json.getString("msginfo"));
                }
                if (json.has("kftel")) {
                    detail.setCardType(json.getString("kftel"));
                }
                return detail;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    

    /**
     * Lists the user's bound credit cards. The result is either a non-empty list or null. Null
     * covers no reply, unparseable text, a non-zero code, an empty list array, and any item
     * missing one of the six keys read below.
     */
    public static List<CardInfo> getCreditCardList(String userId, String token) {
        final String url = "https://www.billing.example/service/dinpay/creditcardlist.ashx?";
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("user_id", userId));

        final String response = RequestHelper.getSigned(url, params);
        if (response != null) {
            try {
                final JSONObject json = new JSONObject(response);
                // getInt throws when code is absent or not numeric; the catch below handles that
                // and the method ends in null.
                final int code = json.getInt("code");
                if (code == 0) {
                    final JSONArray jsonArray = json.getJSONArray("list");
                    final int length = jsonArray.length();
                    // An empty list array returns null rather than an empty List, so the return
                    // value alone cannot tell "no cards" apart from a failure.
                    if (length == 0) {
                        return null;
                    } else {
                        final List<CardInfo> list = new ArrayList<CardInfo>();
                        // Items are read in array order and appended, so the returned list keeps
                        // the server's order.
                        for (int i = 0; i < length; i++) {
                            final JSONObject item = jsonArray.getJSONObject(i);
                            final CardInfo cardInfo = new CardInfo();
                            // Each key is read with a throwing getter, so one item missing any of
                            // these keys aborts the whole loop, and the method returns null,
                            // dropping the items already parsed.
                            final long cardId = item.getLong("AutoId");
                            final String cardNo = item.getString("UserId");
                            final String bankCode = item.getString("NameOnCard");
                            final String bankName = item.getString("CardFullNum");
                            final String holder = item.getString("CardTailNum");
                            final int status = item.getInt("Status");

                            // Values are stored according to the key they were read from, not the
                            // local name: AutoId goes to cardId, UserId to cardNo, NameOnCard to
                            // bankCode, CardFullNum to bankName and CardTailNum to holder.
                            cardInfo.setCardId(cardId);
                            cardInfo.setCardNo(cardNo);
                            cardInfo.setBankCode(bankCode);
                            cardInfo.setBankName(bankName);
                            cardInfo.setHolder(holder);
                            cardInfo.setStatus(status);
                            list.add(cardInfo);
                        }
                        return list;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached for no reply, a parse error or a non-zero code.
        return null;
    }

    /**
     * 获取储蓄卡列表
     * 
     * @param userId
     * @param token
     * @return [{"Status":1,"BankId":150,"AutoId":6,"NameOnCard":"","CardNum":"","UserId":"", "Province":"", "City":"", "Mobile":"", "IDCard":"", "IP":"", "CreateTime":1416653184,
     *         "UpdateTime":1416653184,"Authed":0,"Bank":{},"AllBanks":{}}]
     */
    public static List<BankCardRecord> getDebitCardList(String userId, String token) {
        // Follows the same flow and null rules as getCreditCardList, for debit cards, reading ten
        // keys per item.
        final String url = "https://www.billing.example/service/dinpay/debitcardlist.ashx?";
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("user_id", userId));

        final String response = RequestHelper.getSigned(url, params);
        if (response != null) {
            try {
                final JSONObject json = new JSONObject(response);
                final int code = json.getInt("code");
                if (code == 0) {
                    final JSONArray jsonArray = json.getJSONArray("list");
                    final int length = jsonArray.length();
                    if (length == 0) {
                        return null;
                    } else {
                        final List<BankCardRecord> list = new ArrayList<BankCardRecord>();
                        for (int i = 0; i < length; i++) {
                            final JSONObject item = jsonArray.getJSONObject(i);
                            final BankCardRecord record = new BankCardRecord();
                            // AutoId is read as a long; if the server sends text that is not a
                            // number, getLong throws and the whole call returns null.
                            final long bankId = item.getLong("AutoId");
                            final String bankCode = item.getString("UserId");
                            final String bankName = item.getString("NameOnCard");
                            final String cardNum = item.getString("CardNum");
                            final String holder = item.getString("Province");
                            final String branch = item.getString("City");
                            final String cardType = item.getString("Mobile");
                            final String owner = item.getString("IDCard");
                            // Authed and Status are read with getInt, so 1 gives level 1 and
                            // status 1; every other field in this loop is kept as text.
                            final int level = item.getInt("Authed");
                            final int status = item.getInt("Status");

                            // Setters take values by source key: AutoId to recordId, UserId to
                            // cardNo, NameOnCard to bankCode, CardNum to bankName, Province to
                            // holder, City to branch, Mobile to cardType and IDCard to owner.
                            record.setRecordId(bankId);
                            record.setCardNo(bankCode);
                            record.setBankCode(bankName);
                            record.setBankName(cardNum);
                            record.setHolder(holder);
                            record.setBranch(branch);
                            record.setCardType(cardType);
                            record.setOwner(owner);
                            record.setLevel(level);
                            record.setStatus(status);
                            list.add(record);
                        }
                        return list;
                    }
                }
            } catch (JSONException e) {
                // Any missing or mistyped key lands here, so a partly parsed list is never
                // returned.
                e.printStackTrace();
            }
        }
        return null;
    }

}
