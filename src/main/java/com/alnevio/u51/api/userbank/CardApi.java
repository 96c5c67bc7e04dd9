/*
 * Calls the card endpoints of the service and maps their JSON into credit models. fetchCardList
 * asks for one page of up to 500 bound cards changed since a given modify time and passes the
 * reply to parseCardList, which fills a CreditCardPage from total_results, the UserCards array via
 * parseCardItems, and the del_ids entries for removed cards. fetchCardStatus, fetchCardExts and
 * saveAnnualInfo each send their own signed request and parse the reply in place. Failures are
 * printed and swallowed, so callers see null or partly filled results instead of exceptions.
 */
package com.alnevio.u51.api.userbank;

import com.alnevio.u51.data.model.credit.CreditCard;
import com.alnevio.u51.data.model.credit.CreditCardBrief;
import com.alnevio.u51.data.model.credit.CreditCardPage;
import com.alnevio.u51.data.model.credit.CreditId;
import com.alnevio.u51.data.model.credit.CreditRate;
import com.alnevio.u51.net.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description 银行卡
 */
public final class CardApi {
    /**
     * 获取信用卡状态
     */
    public static CreditRate fetchCardStatus(final String userId, final String token, final String cardNumber,
            final String bankId, final String annualTimes, final String cardCoins, final String endDate) {
        // Null when there is no reply or the JSON fails to parse; the result is only published
        // after amount and count have been read.
        CreditRate creditRate = null;

        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("card_no", cardNumber));
        params.add(new BasicNameValuePair("bank_id", bankId));
        params.add(new BasicNameValuePair("annual_times", annualTimes));
        // The cardCoins argument is sent under the annual_amount key, next to annual_times.
        params.add(new BasicNameValuePair("annual_amount", cardCoins));
        params.add(new BasicNameValuePair("end_date", endDate));

        // 整理完成请求参数
        String response = RequestHelper.getSigned("https://www.app.example/service/bill/get_card_status.ashx?", params);
        if (response != null) {
            try {
                JSONObject rootObject = new JSONObject(response);
                CreditRate result = new CreditRate();
                result.fromJson(rootObject);

                // amount is stored as the rate and count as the term; either may be absent,
                // leaving whatever fromJson set.
                if (rootObject.has("amount")) {
                    result.setRate(rootObject.getDouble("amount"));
                }

                if (rootObject.has("count")) {
                    result.setTerm(rootObject.getInt("count"));
                }

                creditRate = result;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return creditRate;
    }

    /**
     * The page object is created before parsing, so an unparsable response still returns an empty
     * CreditCardPage rather than null; fetchCardList returns null only when no reply arrives or
     * the request itself throws.
     */
    private static CreditCardPage parseCardList(final String response) {
        CreditCardPage cardPage = null;
        try {
            cardPage = new CreditCardPage();
            JSONObject rootObject = new JSONObject(response);
            cardPage.fromJson(rootObject);

            if (rootObject.has("total_results")) {
                int totalCount = rootObject.getInt("total_results");
                cardPage.setTotal(totalCount);
            }

            // parseCardItems may return only the rows parsed before a failing one.
            if (rootObject.has("UserCards")) {
                JSONArray jsonArray = rootObject.getJSONArray("UserCards");
                List<CreditCard> creditCardList = parseCardItems(jsonArray);
                cardPage.setCards(creditCardList);
            }

            // Each del_ids entry must be an object holding auto_id, ub_id and card_num; a missing
            // key throws, and because setSummaries runs only after the loop, no summaries are set
            // at all while the total and cards stay.
            if (rootObject.has("del_ids")) {
                try {
                    JSONArray jsonArray = rootObject.getJSONArray("del_ids");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        List<CreditCardBrief> briefList = new ArrayList<>();
                        for (int index = 0; index < jsonArray.length(); index++) {
                            JSONObject item = jsonArray.getJSONObject(index);
                            CreditCardBrief brief = new CreditCardBrief();
                            long autoId = item.getLong("auto_id");
                            long ubId = item.getLong("ub_id");
                            String cardNumber = item.getString("card_num");
                            brief.setCardId(autoId);
                            brief.setLastUpdate(ubId);
                            brief.setCardNumber(cardNumber);
                            briefList.add(brief);
                        }
                        cardPage.setSummaries(briefList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return cardPage;
    }

    /**
     * 获取绑卡列表
     */
    public static CreditCardPage fetchCardList(final String userId, final String token, final String modified) {
        CreditCardPage cardPage = null;

        // Always requests page 1 with a page size of 500 and type 2, so a single call covers at
        // most 500 cards; modified is sent unchanged as last_modify_time.
        String url = "https://www.app.example/service/bank/get_user_card.ashx?";
        try {
            List<BasicNameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("user_id", userId));
            params.add(new BasicNameValuePair("token", token));
            params.add(new BasicNameValuePair("last_modify_time", modified));
            params.add(new BasicNameValuePair("page_no", "1"));
            params.add(new BasicNameValuePair("page_size", "500"));
            params.add(new BasicNameValuePair("type", "2"));

            // 整理完成请求参数
            String response = RequestHelper.getSigned(url, params);
            // A null reply skips parsing and returns null.
            if (response != null) {// 解析。
                cardPage = parseCardList(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cardPage;
    }

    /**
     * Converts each UserCards object into a CreditCard in array order; an empty array gives an
     * empty list, and a row that throws stops the loop and returns the rows already added.
     */
    private static List<CreditCard> parseCardItems(final JSONArray creditArr) {
        List<CreditCard> creditCardList = null;

        try {
            creditCardList = new ArrayList<>();
            String tem = "creditArr size:" + creditArr.length();
            String tem1 = "creditArr" + creditArr;

            // 开始解析列表数据
            for (int index = 0; index < creditArr.length(); index++) {
                JSONObject rowObj = creditArr.getJSONObject(index);

                CreditCard creditCard = new CreditCard();
                // auto_id is read as a long and bank_id as an int, so a non-numeric value ends the
                // list; ub_id is kept as a string here, although the del_ids entries read it as a
                // long.
                if (rowObj.has("auto_id")) {
                    creditCard.setAutoId(rowObj.getLong("auto_id"));
                }
                if (rowObj.has("user_id")) {
                    creditCard.setUserId(rowObj.getString("user_id"));
                }
                if (rowObj.has("ub_id")) {
                    creditCard.setUbId(rowObj.getString("ub_id"));
                }
                if (rowObj.has("bank_id")) {
                    creditCard.setBankId(rowObj.getInt("bank_id"));
                }
                if (rowObj.has("card_num")) {
                    creditCard.setCardNum(rowObj.getString("card_num"));
                }
                if (rowObj.has("status")) {
                    creditCard.setStatus(rowObj.getString("status"));
                }
                if (rowObj.has("card_fee")) {
                    creditCard.setCarFee(rowObj.getString("card_fee"));
                }
                if (rowObj.has("fee_month")) {
                    creditCard.setFeeMonth(rowObj.getString("fee_month"));
                }
                if (rowObj.has("name_on_card")) {
                    creditCard.setNameOnCard(rowObj.getString("name_on_card"));
                }
                if (rowObj.has("full_card_num")) {
                    creditCard.setFullCardNum(rowObj.getString("full_card_num"));
                }
                if (rowObj.has("id_no")) {
                    creditCard.setIdNo(rowObj.getString("id_no"));
                }
                if (rowObj.has("truename")) {
                    creditCard.setTrueName(rowObj.getString("truename"));
                }
                // secret_info is stored through setToken and alias through setNote, so callers
                // look for these values there.
                if (rowObj.has("secret_info")) {
                    creditCard.setToken(rowObj.getString("secret_info"));
                }
                if (rowObj.has("alias")) {
                    creditCard.setNote(rowObj.getString("alias"));
                }
                creditCardList.add(creditCard);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return creditCardList;
    }

    /**
     * 获取银行卡扩展信息
     */
    public static List<CreditCard> fetchCardExts(final String userId, final String token, final String cardIds) {


        // Returns the parsed extensions only when the reply's code is 0; any other code, no reply
        // or a parse error returns null, so null does not tell these cases apart.
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("card_ids", cardIds));

        String feedback = RequestHelper.getSigned("https://www.app.example/service/bank/get_user_card_ext.ashx?", params);
        String test1 = "" + feedback;
        if (feedback != null) {
            try {
                JSONObject rootObject = new JSONObject(feedback);
                // code is required: if it is absent, getInt throws and the method returns null.
                int errorStatus = rootObject.getInt("code");
                if (errorStatus == 0) {// 说明返回值是正确的。
                    // 成功获取列表
                    JSONArray creditArr = rootObject.getJSONArray("UserCardExts");

                    int infoCount = creditArr.length();
                    List<CreditCard> creditCardList = new ArrayList<>();

                    // 解析列表数据
                    for (int i = 0; i < infoCount; i++) {
                        JSONObject obj = creditArr.getJSONObject(i);

                        CreditCard creditCard = new CreditCard();
                        long cardId = obj.getLong("card_id");
                        long autoId = obj.getLong("auto_id");
                        String annualDate = obj.getString("annual_date");
                        String annualTimes = obj.getString("annual_times");
                        String annualAmount = obj.getString("annual_amount");
                        String annualCoins = obj.getString("annual_coins");
                        String secretInfo = obj.getString("secret_info");
                        String key = obj.getString("bank_name");
                        String cardType = obj.getString("card_type");
                        // card_id fills the auto id slot and auto_id the last-modified slot, the
                        // reverse of parseCardItems where auto_id fills the auto id.
                        creditCard.setAutoId(cardId);  //card_id
                        creditCard.setLastModified(autoId);//auto_id
                        creditCard.setAddress(annualDate);//annual_date
                        creditCard.setBankBranch(annualTimes);//annual_times
                        creditCard.setRegion(annualAmount);//annual_amount
                        creditCard.setCity(annualCoins);//annual_coins
                        creditCard.setToken(secretInfo); //secret_info
                        creditCard.setPostcode(cardType); //card_type
                        creditCard.setMemo(key);//bank_name

                        creditCardList.add(creditCard);
                    }
                    return creditCardList;
                } else {  //当前是不正确的列表。
                    return null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * 更新银行卡信息接口
     */
    public static CreditId saveAnnualInfo(final String token, final String userId, final String params) {
        // params is an argument string built by the caller and sent whole as the args value of the
        // save_annual_info action; null is returned when no reply arrives or parsing fails.
        CreditId creditId = null;

        List<BasicNameValuePair> newParams = new ArrayList<>();
        newParams.add(new BasicNameValuePair("action", "save_annual_info"));
        newParams.add(new BasicNameValuePair("args", params));
        newParams.add(new BasicNameValuePair("token", token));
        newParams.add(new BasicNameValuePair("user_id", userId));

        // 网络请求
        String feedback = RequestHelper.getSigned("https://www.app.example/service/bill/set.ashx?", newParams);
        if (feedback != null) {
            try {
                CreditId result = new CreditId();
                JSONObject rootObject = new JSONObject(feedback);
                result.fromJson(rootObject);

                // An auto_id in the reply becomes the returned id; without it, only the fields
                // fromJson read are set.
                if (rootObject.has("auto_id")) {
                    result.setId(rootObject.getLong("auto_id"));
                }
                creditId = result;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return creditId;
    }
}
