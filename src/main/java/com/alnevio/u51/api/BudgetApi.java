/*
 * Wraps the budget endpoints: loading the initial budget state, adding, editing and deleting
 * budgets, and listing budgets grouped by key over a month range. Each method builds a parameter
 * list with user id, token and from_type 2, sends it through RequestHelper.getSigned, and parses
 * the body with fromJson plus a few extra fields. Budgets travel in BillDetail objects: budget id
 * as bill id, category id as stage number, parent category id as status, budget level as period,
 * amount1 as principal and amount2 as interest. updateBudget reads these same fields back, so both
 * sides of the mapping must stay in step.
 */
package com.alnevio.u51.api;

import com.alnevio.u51.data.model.bill3.BillDetail;
import com.alnevio.u51.data.model.bill3.BillMapResult;
import com.alnevio.u51.data.model.bill3.BillWrapper;
import com.alnevio.u51.net.RequestHelper;
import com.alnevio.u51.util.StringFormatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BudgetApi {

    public static BillWrapper getBudgetInit(String userId, String token) {
        String httpUrl = "https://www.billhub.example/appservice/observice/bill/budget_manual_init.ashx?";

        // Returns null when there is no body or it is not JSON; otherwise the common fields plus
        // total_results as count when present.
        BillWrapper result = null;

        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("user_id", userId));
        list.add(new BasicNameValuePair("token", token));
        list.add(new BasicNameValuePair("from_type", "2"));

        String resultJson = RequestHelper.getSigned(httpUrl, list);

        if (resultJson != null) {
            try {
                JSONObject jsonObject = new JSONObject(resultJson);

                result = new BillWrapper();
                result.fromJson(jsonObject);

                // setCount is only called when total_results is present.
                if (jsonObject.has("total_results")) {
                    int total = jsonObject.getInt("total_results");
                    result.setCount(total);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return result;
    }

    /**
     * Edits an existing budget with edit_type u; the budget id, category ids and level come from
     * billDetail, while amount is sent as amount2.
     */
    public static BillWrapper updateBudget(String userId, String token,
            BillDetail billDetail, String amount) {
        String httpUrl = "https://www.billhub.example/appservice/observice/bill/budget_edit.ashx?";

        BillWrapper result = null;

        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("user_id", userId));
        list.add(new BasicNameValuePair("token", token));
        list.add(new BasicNameValuePair("from_type", "2"));

        // With a null billDetail only user id, token and from_type are sent, so the edit request
        // carries no budget id or amount.
        if (billDetail != null) {
            // String concatenation turns the numeric getters into text, for example a bill id of
            // 57 becomes "57".
            list.add(new BasicNameValuePair("budget_id", ""
                    + billDetail.getBillId()));
            list.add(new BasicNameValuePair("amount2", amount));
            list.add(new BasicNameValuePair("edit_type", "u"));
            list.add(new BasicNameValuePair("categoryid", ""
                    + billDetail.getStageNo()));
            list.add(new BasicNameValuePair("pcategoryid", ""
                    + billDetail.getStatus()));
            list.add(new BasicNameValuePair("budgetlevel", ""
                    + billDetail.getPeriod()));
        }

        String resultJson = RequestHelper.getSigned(httpUrl, list);

        if (resultJson != null) {
            try {
                JSONObject jsonObject = new JSONObject(resultJson);

                result = new BillWrapper();
                result.fromJson(jsonObject);

                if (jsonObject.has("total_results")) {
                    int total = jsonObject.getInt("total_results");
                    result.setCount(total);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return result;
    }

    /**
     * budgetIds is passed as a single budget_id value exactly as given; this method does not split
     * or check it.
     */
    public static BillWrapper deleteBudget(String userId, String token,
            String budgetIds) {
        String httpUrl = "https://www.billhub.example/appservice/observice/bill/budget_del.ashx?";

        BillWrapper result = null;

        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("user_id", userId));
        list.add(new BasicNameValuePair("token", token));
        list.add(new BasicNameValuePair("budget_id", budgetIds));
        list.add(new BasicNameValuePair("from_type", "2"));

        String resultJson = RequestHelper.getSigned(httpUrl, list);

        // Returns the common fields and total count from the reply, or null when there is no body
        // or it is not JSON.
        if (resultJson != null) {
            try {
                JSONObject jsonObject = new JSONObject(resultJson);

                result = new BillWrapper();
                result.fromJson(jsonObject);

                if (jsonObject.has("total_results")) {
                    int total = jsonObject.getInt("total_results");
                    result.setCount(total);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return result;
    }

    /**
     * Adds a budget through the same endpoint as updateBudget but with edit_type a, and the
     * category ids, level and month supplied as strings. The userbuget object in the reply is
     * parsed into a BillDetail attached to the result.
     */
    public static BillWrapper createBudget(String userId, String token,
            String amount, String cateId, String pcateId, String period,
            String month) {
        String httpUrl = "https://www.billhub.example/appservice/observice/bill/budget_edit.ashx?";

        BillWrapper result = null;

        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("user_id", userId));
        list.add(new BasicNameValuePair("token", token));
        list.add(new BasicNameValuePair("amount2", amount));
        list.add(new BasicNameValuePair("edit_type", "a"));
        list.add(new BasicNameValuePair("categoryid", cateId));
        list.add(new BasicNameValuePair("pcategoryid", pcateId));
        list.add(new BasicNameValuePair("budgetlevel", period));
        list.add(new BasicNameValuePair("budgetMonth", month));
        list.add(new BasicNameValuePair("from_type", "2"));

        String resultJson = RequestHelper.getSigned(httpUrl, list);

        if (resultJson != null) {
            try {
                JSONObject jsonObject = new JSONObject(resultJson);

                result = new BillWrapper();
                result.fromJson(jsonObject);

                if (jsonObject.has("total_results")) {
                    int total = jsonObject.getInt("total_results");
                    result.setCount(total);

                }
                // Without userbuget the result keeps only the common fields and the total count.
                if (jsonObject.has("userbuget")) {
                    JSONObject userBuget = jsonObject.getJSONObject("userbuget");
                    BillDetail billDetail = new BillDetail();

                    // Each field of userbuget is optional; absent keys leave the BillDetail
                    // default.
                    if (userBuget.has("budgetid")) {
                        int budgetId = userBuget.getInt("budgetid");
                        billDetail.setBillId(budgetId);
                    }
                    // The user id is stored in the due-time field of the BillDetail.
                    if (userBuget.has("userid")) {
                        long uid = userBuget.getLong("userid");
                        billDetail.setDueTime(uid);
                    }
                    if (userBuget.has("categoryid")) {
                        int cId = userBuget.getInt("categoryid");
                        billDetail.setStageNo(cId);
                    }
                    if (userBuget.has("categoryname")) {
                        String cname = userBuget.getString("categoryname");
                        billDetail.setTitle(cname);
                    }
                    if (userBuget.has("parentcategoryid")) {
                        int pId = userBuget.getInt("parentcategoryid");
                        billDetail.setStatus(pId);
                    }
                    if (userBuget.has("pcategoryname")) {
                        String pName = userBuget.getString("pcategoryname");
                        billDetail.setRemark(pName);
                    }
                    // Both has and isNull are checked so a JSON null leaves the amount at its
                    // default instead of making getDouble throw.
                    if (userBuget.has("amount1")) {
                        if (!userBuget.isNull("amount1")) {
                            double a1 = userBuget.getDouble("amount1");
                            billDetail.setPrincipal(a1);
                        }
                    }
                    if (userBuget.has("amount2")) {
                        if (!userBuget.isNull("amount2")) {
                            double a2 = userBuget.getDouble("amount2");
                            billDetail.setInterest(a2);
                        }
                    }
                    if (userBuget.has("amount3")) {
                        if (!userBuget.isNull("amount3")) {
                            double a3 = userBuget.getDouble("amount3");
                            billDetail.setFee(a3);
                        }
                    }
                    // The current value goes into the penalty field, and budgetMonth below goes
                    // into note.
                    if (userBuget.has("current")) {
                        if (!userBuget.isNull("current")) {
                            double currentMonth = userBuget.getDouble("current");
                            billDetail.setPenalty(currentMonth);
                        }
                    }
                    if (userBuget.has("budgetlevel")) {
                        int bl = userBuget.getInt("budgetlevel");
                        billDetail.setPeriod(bl);
                    }
                    if (userBuget.has("budgetMonth")) {
                        String bm = userBuget.getString("budgetMonth");
                        billDetail.setNote(bm);
                    }

                    // total falls back to amount1 when amount2 is zero
                    if (billDetail.getInterest() == 0) {
                        // For example, amount1 500 and amount2 0 give total 500, while amount2 300
                        // gives total 300 whatever amount1 is.
                        billDetail.setTotal(billDetail.getPrincipal());
                    } else {
                        billDetail.setTotal(billDetail.getInterest());
                    }

                    result.setDetail(billDetail);

                    // Here total_results must be present: getInt throws when it is absent, and
                    // because the detail is already set the caller then gets a result with the
                    // detail attached.
                    result.setCount(jsonObject.getInt("total_results"));
                }

            } catch (JSONException e) {
                // A parse failure in createBudget keeps the partly built result rather than
                // returning null.
                e.printStackTrace();
            }

        }

        return result;
    }

    /**
     * Lists budgets between start and end. The userbugets object maps each key to an array of
     * budgets; every key becomes an entry of the map set on the result, holding one BillDetail per
     * array element in array order.
     */
    public static BillMapResult getBudgets(String userId, String token,
            String start, String end) {
        String httpUrl = "https://www.billhub.example/appservice/observice/bill/budget_get.ashx?";

        BillMapResult result = null;

        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("user_id", userId));
        list.add(new BasicNameValuePair("token", token));
        list.add(new BasicNameValuePair("from_type", "2"));
        // Blank bounds are left out of the request rather than sent empty; a blank start with a
        // non-blank end sends only m_end.
        if (!StringFormatUtil.isBlank(start)) {
            list.add(new BasicNameValuePair("m_start", start));
        }
        if (!StringFormatUtil.isBlank(end)) {
            list.add(new BasicNameValuePair("m_end", end));
        }

        String resultJson = RequestHelper.getSigned(httpUrl, list);

        if (resultJson != null) {
            try {
                JSONObject jsonObject = new JSONObject(resultJson);

                result = new BillMapResult();
                result.fromJson(jsonObject);

                if (jsonObject.has("userbugets")) {
                    JSONObject userbugets = jsonObject
                            .getJSONObject("userbugets");

                    // listMap is a HashMap, so its iteration order need not match the key order of
                    // the reply.
                    Iterator<String> keys = userbugets.keys();
                    if (keys != null) {
                        Map<String, List<BillDetail>> listMap = new HashMap<String, List<BillDetail>>();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            String s = "key = " + key;

                            // Each value under userbugets must be an array; any other value throws
                            // and the whole result becomes null.
                            JSONArray jArr = userbugets.getJSONArray(key);

                            List<BillDetail> detailsList = new ArrayList<BillDetail>(
                                    jArr.length());

                            for (int i = 0; i < jArr.length(); i++) {
                                JSONObject userBuget = jArr.getJSONObject(i);

                                BillDetail billDetail = new BillDetail();

                                if (userBuget.has("budgetid")) {
                                    int budgetId = userBuget.getInt("budgetid");
                                    billDetail.setBillId(budgetId);
                                }
                                if (userBuget.has("userid")) {
                                    long uid = userBuget.getLong("userid");
                                    billDetail.setDueTime(uid);
                                }
                                if (userBuget.has("categoryid")) {
                                    int cId = userBuget.getInt("categoryid");
                                    billDetail.setStageNo(cId);
                                }
                                if (userBuget.has("categoryname")) {
                                    String cname = userBuget
                                            .getString("categoryname");
                                    billDetail.setTitle(cname);
                                }
                                if (userBuget.has("parentcategoryid")) {
                                    int pId = userBuget
                                            .getInt("parentcategoryid");
                                    billDetail.setStatus(pId);

                                }
                                if (userBuget.has("pcategoryname")) {
                                    String pName = userBuget
                                            .getString("pcategoryname");
                                    billDetail.setRemark(pName);
                                }
                                // Unlike createBudget, these amounts are read without an isNull
                                // check, so a JSON null amount makes getDouble throw and the whole
                                // result becomes null.
                                if (userBuget.has("amount1")) {
                                    double a1 = userBuget.getDouble("amount1");
                                    billDetail.setPrincipal(a1);
                                }
                                if (userBuget.has("amount2")) {
                                    double a2 = userBuget.getDouble("amount2");
                                    billDetail.setInterest(a2);

                                }
                                if (userBuget.has("amount3")) {
                                    double a3 = userBuget.getDouble("amount3");
                                    billDetail.setFee(a3);
                                }
                                if (userBuget.has("current")) {
                                    double currentMonth = userBuget
                                            .getDouble("current");
                                    billDetail.setPenalty(currentMonth);
                                }
                                if (userBuget.has("budgetlevel")) {
                                    int bl = userBuget.getInt("budgetlevel");
                                    billDetail.setPeriod(bl);
                                }
                                if (userBuget.has("budgetMonth")) {
                                    String bm = userBuget.getString("budgetMonth");
                                    billDetail.setNote(bm);
                                }

                                // Same total rule as createBudget: amount2 when non-zero,
                                // otherwise amount1.
                                if (billDetail.getInterest() == 0) {
                                    billDetail.setTotal(billDetail
                                            .getPrincipal());
                                } else {
                                    billDetail
                                            .setTotal(billDetail.getInterest());
                                }

                                detailsList.add(billDetail);
                            }

                            // An empty array still adds its key with an empty list.
                            listMap.put(key, detailsList);
                        }
                        // setEntries is only reached when userbugets is present; otherwise entries
                        // stay unset.
                        result.setEntries(listMap);
                    }
                }
            } catch (JSONException e) {
                // Any parse error here drops the whole result, including entries already built, so
                // the caller sees the same null as for no response.
                e.printStackTrace();
                result = null;
            }
        }

        return result;
    }
}
