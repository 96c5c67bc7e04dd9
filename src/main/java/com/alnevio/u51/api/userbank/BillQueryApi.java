/*
 * Turns bill-service JSON into credit models. parseBillList builds a CreditBillList from a
 * response string and hands its Bills array to parseBillItems. fetchCreditSurplus sends a signed
 * request with the user id and token and turns the reply's list entries into CreditRepayInfo
 * installments. Each parser first lets the model's fromJson read the root object, then copies
 * optional keys only when has() finds them, so missing keys leave the model's defaults in place.
 * Errors are printed and swallowed rather than thrown, so callers get null or a partly filled
 * object and must handle both.
 */
package com.alnevio.u51.api.userbank;

import com.alnevio.u51.data.model.credit.CreditBillList;
import com.alnevio.u51.data.model.credit.CreditCardDetail;
import com.alnevio.u51.data.model.credit.CreditInstallmentList;
import com.alnevio.u51.data.model.credit.CreditRepayInfo;
import com.alnevio.u51.net.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description 账单查询对象
 */
public final class BillQueryApi {

    /**
     * 解析账单列表
     */
    public static CreditBillList parseBillList(final String response) {
        // Stays null when the response cannot be parsed as a JSON object, because that fails
        // before the model is created; a failure after that point returns the list with whatever
        // was set before it.
        CreditBillList creditBillList = null;

        try {
            JSONObject rootObject = new JSONObject(response);

            creditBillList = new CreditBillList();
            creditBillList.fromJson(rootObject);

            // getInt also accepts a numeric string and throws for anything else; the throw lands
            // in the catch below and skips Bills and del_ids entirely.
            if (rootObject.has("total_results")) {
                int totalCount = rootObject.getInt("total_results");
                creditBillList.setPageNo(totalCount);
            }

            // parseBillItems returns an empty list for an empty array, and a shortened list if one
            // row fails partway.
            if (rootObject.has("Bills")) {
                JSONArray jsonArray = rootObject.getJSONArray("Bills");
                List<CreditCardDetail> creditCardList = parseBillItems(jsonArray);
                creditBillList.setItems(creditCardList);
            }

            // Ids are set only for a non-empty array, so an empty del_ids leaves the model's ids
            // untouched rather than setting an empty array.
            if (rootObject.has("del_ids")) {
                JSONArray jsonArray = rootObject.getJSONArray("del_ids");
                if (jsonArray != null && jsonArray.length() > 0) {
                    long[] ids = new long[jsonArray.length()];
                    for (int i = 0; i < ids.length; i++) {
                        // getLong throws on a non-numeric entry; since setIds runs only after the
                        // loop, one bad id drops every deleted id from the result.
                        ids[i] = jsonArray.getLong(i);
                    }
                    creditBillList.setIds(ids);
                }
            }
        } catch (Exception e) {
            // This catches every Exception, not only JSONException, so a runtime failure inside a
            // model setter is swallowed too.
            e.printStackTrace();
        }

        return creditBillList;
    }

    /**
     * 获取信用卡余额
     */
    public static CreditInstallmentList fetchCreditSurplus(final String userId, final String token) {
        // Remains null when there is no reply or parsing fails; the result is published only after
        // the whole list is read, so one bad entry discards everything, including the fields
        // fromJson already set.
        CreditInstallmentList creditList = null;

        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("user_id", userId));

        // 整理完成请求参数
        String feedback = RequestHelper.getSigned("https://www.app.example/service/bill/get_user_credit_surplus.ashx?", params);
        // A null reply from getSigned returns null without any parsing.
        if (feedback != null) {
            try {
                JSONObject rootObject = new JSONObject(feedback);
                CreditInstallmentList result = new CreditInstallmentList();
                result.fromJson(rootObject);
                // A missing or empty list leaves the installments unset, but the result itself is
                // still returned.
                if (rootObject.has("list")) {
                    JSONArray array = rootObject.getJSONArray("list");
                    if (array != null && array.length() > 0) {
                        List<CreditRepayInfo> creditInfos = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            // getJSONObject throws if an entry is not an object, which reaches the
                            // catch and makes the method return null.
                            JSONObject objItem = array.getJSONObject(i);
                            CreditRepayInfo repayInfo = new CreditRepayInfo();
                            // Each key is copied only when present, so an entry may give a
                            // CreditRepayInfo with only some fields filled. Keys map to
                            // differently named fields: BankId goes to period, Stage to fee,
                            // Repayment to penalty, Consume to total and Debt to remain, so
                            // readers of these objects must use this mapping.
                            if (objItem.has("UbId")) {
                                repayInfo.setId(objItem.getLong("UbId"));
                            }
                            if (objItem.has("CreditLimit")) {
                                repayInfo.setPrincipal(objItem.getDouble("CreditLimit"));//授信额度
                            }
                            if (objItem.has("Surplus")) {
                                repayInfo.setInterest(objItem.getDouble("Surplus"));//余额
                            }
                            if (objItem.has("NameOnBill")) {
                                repayInfo.setTitle(objItem.getString("NameOnBill"));//账单人姓名
                            }
                            if (objItem.has("BankId")) {
                                repayInfo.setPeriod(objItem.getInt("BankId"));
                            }
                            if (objItem.has("Stage")) {
                                repayInfo.setFee(objItem.getDouble("Stage"));
                            }
                            if (objItem.has("Repayment")) {
                                repayInfo.setPenalty(objItem.getDouble("Repayment"));
                            }
                            if (objItem.has("Consume")) {
                                repayInfo.setTotal(objItem.getDouble("Consume"));
                            }
                            if (objItem.has("Debt")) {
                                repayInfo.setRemain(objItem.getDouble("Debt"));
                            }
                            creditInfos.add(repayInfo);
                        }
                        result.setInstallments(creditInfos);
                    }
                }
                creditList = result;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return creditList;
    }

    /**
     * Converts each Bills object into a CreditCardDetail in array order. The list is created
     * before the loop, so an empty array gives an empty list, and a row that throws stops the
     * loop, returning the rows already added without the failing one.
     */
    private static List<CreditCardDetail> parseBillItems(final JSONArray creditArr) {
        List<CreditCardDetail> creditCardList = null;
        try {
            creditCardList = new ArrayList<>();

            // 开始解析列表数据
            for (int index = 0; index < creditArr.length(); index++) {
                JSONObject rowObj = creditArr.getJSONObject(index);

                CreditCardDetail creditCard = new CreditCardDetail();
                // Keys are stored under setters named for other card fields, such as bank_id into
                // card status, bill_id into create time and user_id into card alias; code reading
                // this parser's output must follow these key-to-setter pairs rather than the
                // setter names.
                if (rowObj.has("bank_id")) {
                    creditCard.setCardStatus(rowObj.getInt("bank_id"));
                }

                if (rowObj.has("bank_simple_name")) {
                    creditCard.setBankName(rowObj.getString("bank_simple_name"));
                }

                if (rowObj.has("bank_name")) {
                    creditCard.setBankCode(rowObj.getString("bank_name"));
                }

                // bill_id and mail_id are read with getLong, so a non-numeric value throws and
                // ends the whole list at this row.
                if (rowObj.has("bill_id")) {
                    creditCard.setCreateTime(rowObj.getLong("bill_id"));
                }

                if (rowObj.has("user_id")) {
                    creditCard.setCardAlias(rowObj.getString("user_id"));
                }

                if (rowObj.has("mail_id")) {
                    creditCard.setUpdateTime(rowObj.getLong("mail_id"));
                }

                // Dates such as bill_start_date, bill_date and payment_due_date are kept as raw
                // strings, with no parsing or format check.
                if (rowObj.has("bill_start_date")) {
                    creditCard.setCurrency(rowObj.getString("bill_start_date"));//账单开始日期
                }

                if (rowObj.has("bill_date")) {
                    creditCard.setNote(rowObj.getString("bill_date"));//账单日期
                }

                if (rowObj.has("name_on_card")) {
                    creditCard.setBankLogo(rowObj.getString("name_on_card"));
                }

                if (rowObj.has("payment_due_date")) {
                    creditCard.setHolderName(rowObj.getString("payment_due_date"));
                }

                // Amounts are read with getDouble, which also accepts numeric strings; RMB and USD
                // figures arrive in separate keys and land in separate fields, for example
                // new_charges in cash limit and usd_new_charges in used limit.
                if (rowObj.has("credit_limit")) {
                    creditCard.setCreditLimit(rowObj.getDouble("credit_limit"));//信用额度
                }

                if (rowObj.has("cash_limit")) {
                    creditCard.setAvailableLimit(rowObj.getDouble("cash_limit"));
                }

                if (rowObj.has("new_charges")) {
                    creditCard.setCashLimit(rowObj.getDouble("new_charges"));//(RMB)本期新增
                }

                if (rowObj.has("usd_new_charges")) {
                    creditCard.setUsedLimit(rowObj.getDouble("usd_new_charges"));//(USD)本期新增
                }

                if (rowObj.has("min_payment")) {
                    creditCard.setDailyLimit(rowObj.getDouble("min_payment"));

                }

                if (rowObj.has("usd_min_payment")) {
                    creditCard.setMonthlyLimit(rowObj.getDouble("usd_min_payment"));
                }

                if (rowObj.has("new_balance")) {
                    creditCard.setInterestRate(rowObj.getDouble("new_balance"));

                }

                if (rowObj.has("usd_new_balance")) {
                    creditCard.setFeeRate(rowObj.getDouble("usd_new_balance"));
                }

                // adjustment and the integral keys are read as strings even when numeric, so the
                // caller must convert them itself.
                if (rowObj.has("adjustment")) {
                    creditCard.setExpireDate(rowObj.getString("adjustment"));
                }

                if (rowObj.has("integral")) {
                    creditCard.setCvv(rowObj.getString("integral"));
                }

                if (rowObj.has("integral_valid_unit")) {
                    creditCard.setPhone(rowObj.getString("integral_valid_unit"));
                }

                if (rowObj.has("integral_valid_date")) {
                    creditCard.setIdNumber(rowObj.getString("integral_valid_date"));
                }

                // interest and is_return are read with getInt, which truncates a fractional JSON
                // number, so 2.9 would be stored as 2.
                if (rowObj.has("interest")) {
                    creditCard.setBillDay(rowObj.getInt("interest"));
                }

                if (rowObj.has("last_balance")) {
                    creditCard.setMinPayment(rowObj.getDouble("last_balance"));
                }
                if (rowObj.has("last_payment")) {
                    creditCard.setAnnualFee(rowObj.getDouble("last_payment"));
                }

                if (rowObj.has("is_return")) {
                    creditCard.setRepayDay(rowObj.getInt("is_return"));
                }

                if (rowObj.has("card_nums")) {
                    creditCard.setIssuer(rowObj.getString("card_nums"));
                }

                if (rowObj.has("ub_id")) {
                    creditCard.setOpenTime(rowObj.getLong("ub_id"));
                }
                if (rowObj.has("mail_sender")) {
                    creditCard.setCardToken(rowObj.getString("mail_sender"));
                }
                if (rowObj.has("last_modify_time")) {
                    creditCard.setCardImage(rowObj.getString("last_modify_time"));
                }
                if (rowObj.has("return_amount")) {
                    creditCard.setBalance(rowObj.getDouble("return_amount"));
                }

                if (rowObj.has("create_time")) {
                    creditCard.setStatusText(rowObj.getString("create_time"));
                }
                // Only the exact key curreny_type is matched, and its value is stored as an
                // integer card grade.
                if (rowObj.has("curreny_type")) {
                    creditCard.setCardGrade(rowObj.getInt("curreny_type"));//币种
                }
                // A row is added only after all of its keys are read, so a row that throws partway
                // never appears in the list.
                creditCardList.add(creditCard);
            }
        } catch (Exception e) {
            // The caller still receives the list, holding only the rows parsed before the failure.
            e.printStackTrace();
        }
        return creditCardList;
    }
}
