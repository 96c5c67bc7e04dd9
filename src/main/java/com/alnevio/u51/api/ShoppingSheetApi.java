/*
 * Holds the client calls for the bill service. One call sends a single sheet change, one fetches
 * the renew information with the import id, and three paged calls fetch the sheets changed since a
 * timestamp. Each call builds a name-value list, sends it through RequestHelper.getSigned and
 * parses the JSON text it gets back. The three paged calls differ only in endpoint and parameter
 * order, and they share parseBillPage, which fills a BillQueryResult and hands the list array to
 * parseBillItems. A null reply gives null in every public method, and a parsing failure gives null
 * rather than a partial result.
 */
package com.alnevio.u51.api;

import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.data.model.bill2.BillQueryResult;
import com.alnevio.u51.data.model.bill2.BillSyncState;
import com.alnevio.u51.data.model.bill2.BillTitle;
import com.alnevio.u51.data.model.bill2.ShoppingSheetInfo;
import com.alnevio.u51.net.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消费单API
 */
public final class ShoppingSheetApi {

    /**
     * 统一的消费单操作接口，用来处理增加、删除、修改、编辑.<br>
     * 
     * @param userId 用户Id
     * @param token 用户Token
     * @param notOut 操作类型
     * @param lineId 行Id
     * @param outType 消费单类型
     * @param costId 消费单ID
     * @param categoryId 消费单分类id
     * @param tag 标签
     * @param remark 消费单描述
     * @param attr 消费单属性
     * @return 消费单操作结果
     */
    public static ApiResponse setShoppingSheet(String userId, String token, int notOut, long lineId,
            int outType, String costId, int categoryId, String tag, String remark, String attr) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("user_id", userId));
        // from_type is fixed at 2 here and in the three paged fetches, but the renew request does
        // not send it.
        params.add(new BasicNameValuePair("from_type", "2"));
        // Numeric arguments are sent as their decimal text, so a notOut of 1 is sent as "1".
        // String arguments go in as given.
        params.add(new BasicNameValuePair("notout", "" + notOut));
        params.add(new BasicNameValuePair("lineid", lineId + ""));
        params.add(new BasicNameValuePair("outtype", outType + ""));
        params.add(new BasicNameValuePair("costid", costId));
        params.add(new BasicNameValuePair("categoryid", "" + categoryId));
        params.add(new BasicNameValuePair("remark", remark));
        params.add(new BasicNameValuePair("attr", attr));
        params.add(new BasicNameValuePair("tag", tag));
        String result = RequestHelper.getSigned("https://www.billnote.example/service/bill/set_shoppingsheet.ashx?", params);
        ApiResponse res = null;
        try {
            // The reply is read only for the fields that ApiResponse.fromJson takes.
            if (result != null) {
                JSONObject json = new JSONObject(result);
                res = new ApiResponse();
                res.fromJson(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            res = null;
        }
        return res;
    }

    /**
     * 获取消费单更新信息，包括导入Id
     * 
     * @param userId 用户Id
     * @param token 用户Token
     * @return 消费单更新信息
     */
    public static BillTitle getShoppingSheetRenew(String userId, String token) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("user_id", userId));

        BillTitle billTitle = null;
        String result = RequestHelper.getSigned("https://www.billnote.example/service/bill/get_shoppingsheet_renew.ashx?", params);
        try {
            if (result != null) {
                JSONObject json = new JSONObject(result);
                billTitle = new BillTitle();
                billTitle.fromJson(json);
                // The import id is stored through setTitle, so callers read it back from the
                // title. When importid is absent, the title is not touched here.
                if (json.has("importid")) {
                    billTitle.setTitle(json.getString("importid"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            billTitle = null;
        }
        return billTitle;
    }

    /**
     * Returns null when the text is not a JSON object, or when any field, list item or del_list
     * entry fails to parse, so a partly filled result is never returned.
     */
    private static BillQueryResult parseBillPage(String result) {
        JSONObject json;
        BillQueryResult queryResult = null;
        try {
            json = new JSONObject(result);
            queryResult = new BillQueryResult();
            queryResult.fromJson(json);

            // When totalcount is missing, the total stays at whatever the new object and fromJson
            // left in it.
            if (json.has("totalcount")) {
                queryResult.setTotal(json.getInt("totalcount"));
            }

            // parseBillItems rethrows its errors, so a bad item makes the whole page null.
            if (json.has("list")) {
                queryResult.setRecords(parseBillItems(json
                        .getJSONArray("list")));
            }

            if (json.has("del_list")) {
                JSONArray jsonArray = json.getJSONArray("del_list");
                // An empty del_list leaves the summaries unset rather than setting an empty list.
                // The list array is handled differently: it is converted even when empty.
                if (jsonArray != null && jsonArray.length() > 0) {
                    List<BillSyncState> records = new ArrayList<BillSyncState>();
                    // If one entry fails to parse, the loop stops and the whole page is null.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        BillSyncState billSyncState = new BillSyncState();

                        // CostId goes into the sync-time slot, OutType into the count slot and
                        // NotOut into the status slot. Code that reads the summaries must take the
                        // deleted sheet's id and types back from those same slots.
                        if (obj.has("CostId")) {
                            billSyncState.setSyncTime(obj.getLong("CostId"));
                        }
                        if (obj.has("OutType")) {
                            billSyncState.setSyncCount(obj.getInt("OutType"));
                        }
                        if (obj.has("NotOut")) {
                            billSyncState.setSyncStatus(obj.getInt("NotOut"));
                        }

                        records.add(billSyncState);
                    }
                    queryResult.setSummaries(records);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            queryResult = null;
        }

        return queryResult;
    }

    /**
     * 根据时间戳分页获取消费单信息.<br>
     * 
     * @param userId 用户Id
     * @param token 用户Token
     * @param lastModifyTime 时间戳
     * @param pageNo 当前的页码
     * @return 当前页的消费单列表
     */
    public static BillQueryResult getShoppingSheetPage3(String userId, String token, String lastModifyTime,
            int pageNo) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("lastModifyTime", lastModifyTime));
        params.add(new BasicNameValuePair("page_no", pageNo + ""));
        // page_size is fixed at 1500, and pageNo is sent as its decimal text, so page 3 becomes
        // "3".
        params.add(new BasicNameValuePair("page_size", "1500"));
        params.add(new BasicNameValuePair("from_type", "2"));

        String result = RequestHelper.getSigned("https://www.billnote.example/service/bill/get_shoppingsheet3.ashx?", params);
        // A null reply returns null before any parsing. As a result, callers see the same null for
        // a failed request and for a reply that cannot be parsed.
        return result == null ? null : parseBillPage(result);
    }

    /**
     * This never returns null, because the list exists before the loop. If an element fails to
     * parse, an unchecked exception is thrown and no partial list is returned.
     */
    private static List<ShoppingSheetInfo> parseBillItems(JSONArray array) {
        List<ShoppingSheetInfo> items = null;
        try {
            items = new ArrayList<ShoppingSheetInfo>();
            // Items keep the array's order. Every key is optional, and a missing key leaves the
            // item's default.
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                ShoppingSheetInfo item = new ShoppingSheetInfo();
                if (obj.has("BankId")) {
                    item.setBankId(obj.getInt("BankId"));
                }
                if (obj.has("LineId")) {
                    // LineId, BillId and CostId are read as long, so ids beyond the int range are
                    // kept whole.
                    item.setLineId(obj.getLong("LineId"));
                }
                if (obj.has("BillId")) {
                    item.setBillId(obj.getLong("BillId"));
                }
                if (obj.has("OwnerId")) {
                    item.setOwnerId(obj.getString("OwnerId"));
                }
                if (obj.has("GroupCode")) {
                    item.setGroupCode(obj.getString("GroupCode"));
                }
                if (obj.has("LastModifyTime")) {
                    item.setLastModifyTime(obj.getString("LastModifyTime"));
                }
                if (obj.has("PayDate")) {
                    item.setPayDate(obj.getString("PayDate"));
                }
                if (obj.has("OutType")) {
                    item.setOutType(obj.getInt("OutType"));
                }
                if (obj.has("Attr")) {
                    item.setAttr(obj.getString("Attr"));
                }
                if (obj.has("Tag")) {
                    item.setTag(obj.getString("Tag"));
                }
                if (obj.has("CategoryId")) {
                    item.setCategoryId(obj.getInt("CategoryId"));
                }
                if (obj.has("TCategoryId")) {
                    item.setTCategoryId(obj.getInt("TCategoryId"));
                }
                if (obj.has("CostId")) {
                    item.setCostId(obj.getLong("CostId"));
                }
                if (obj.has("IOType")) {
                    item.setIoType(obj.getInt("IOType"));
                }
                if (obj.has("AmountMoney")) {
                    // getDouble accepts a JSON number or a numeric string. A value that is neither
                    // throws and ends the whole parse.
                    item.setAmountMoney(obj.getDouble("AmountMoney"));
                }
                if (obj.has("CardId")) {
                    item.setCardId(obj.getInt("CardId"));
                }
                if (obj.has("CardNums")) {
                    item.setCardNums(obj.getString("CardNums"));
                }
                if (obj.has("PostDate")) {
                    item.setPostDate(obj.getString("PostDate"));
                }
                if (obj.has("TransDate")) {
                    item.setTransDate(obj.getString("TransDate"));
                }
                if (obj.has("CurrencyType")) {
                    item.setCurrencyType(obj.getInt("CurrencyType"));
                }
                if (obj.has("TransAddr")) {
                    item.setTransAddr(obj.getString("TransAddr"));
                }
                if (obj.has("OppositeCardNo")) {
                    item.setOppositeCardNo(obj.getString("OppositeCardNo"));
                }
                if (obj.has("NameOnOppositeCard")) {
                    item.setNameOnOppositeCard(obj.getString("NameOnOppositeCard"));
                }
                if (obj.has("OppositeBank")) {
                    item.setOppositeBank(obj.getString("OppositeBank"));
                }
                if (obj.has("IsTransfer")) {
                    // IsTransfer is stored as its int value through setTransfer.
                    item.setTransfer(obj.getInt("IsTransfer"));
                }
                if (obj.has("Description")) {
                    item.setDescription(obj.getString("Description"));
                }
                if (obj.has("GroupTime")) {
                    item.setGroupTime(obj.getString("GroupTime"));
                }
                if (obj.has("Note")) {
                    item.setNote(obj.getString("Note"));
                }
                if (obj.has("NotOut")) {
                    item.setNotOut(obj.getInt("NotOut"));
                }
                // GroupOrder, PosX, PosY, ATM and Balance are stored in the deleteFlag, balance,
                // fee, installment and discount slots in that order. Those slots therefore hold
                // these keys' values, not fields of the same name from the reply.
                if (obj.has("GroupOrder")) {
                    item.setDeleteFlag(obj.getInt("GroupOrder"));
                }
                if (obj.has("PosX")) {
                    item.setBalance(obj.getDouble("PosX"));
                }
                if (obj.has("PosY")) {
                    item.setFee(obj.getDouble("PosY"));
                }
                if (obj.has("ATM")) {
                    item.setInstallment(obj.getInt("ATM"));
                }
                if (obj.has("Balance")) {
                    item.setDiscount(obj.getDouble("Balance"));
                }
                items.add(item);
            }
        } catch (Exception e) {
            // The original exception is kept as the cause, so the stack trace that parseBillPage
            // prints still shows which key or index failed.
            throw new RuntimeException(e);
        }
        return items;
    }

    /**
     * 根据时间戳分页获取消费单信息.<br>
     * 
     * @param userId 用户Id
     * @param token 用户Token
     * @param lastModifyTime 时间戳
     * @param pageNo 当前的页码
     * @return 当前页的消费单列表
     */
    public static BillQueryResult getShoppingSheetPage2(String userId, String token, String lastModifyTime,
            int pageNo) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("token", token));
        // This builds the same request as getShoppingSheetPage3 apart from the endpoint and where
        // from_type sits in the list. Parsing is shared through parseBillPage, so all three pages
        // produce results of the same shape.
        params.add(new BasicNameValuePair("from_type", "2"));
        params.add(new BasicNameValuePair("lastModifyTime", lastModifyTime));
        params.add(new BasicNameValuePair("page_no", pageNo + ""));
        params.add(new BasicNameValuePair("page_size", "1500"));

        String result = RequestHelper.getSigned("https://www.billnote.example/service/bill/get_shoppingsheet2.ashx?", params);
        return result == null ? null : parseBillPage(result);
    }

    /**
     * 根据时间戳分页获取消费单信息.<br>
     * 
     * @param userId 用户Id
     * @param token 用户Token
     * @param lastModifyTime 时间戳
     * @param pageNo 当前的页码
     * @return 当前页的消费单列表
     */
    public static BillQueryResult getShoppingSheetPage1(String userId, String token, String lastModifyTime,
            int pageNo) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("token", token));
        // The parameters and their order are the same as in getShoppingSheetPage2; only the
        // endpoint differs.
        params.add(new BasicNameValuePair("from_type", "2"));
        params.add(new BasicNameValuePair("lastModifyTime", lastModifyTime));
        params.add(new BasicNameValuePair("page_no", pageNo + ""));
        params.add(new BasicNameValuePair("page_size", "1500"));

        String result = RequestHelper.getSigned("https://www.billnote.example/service/bill/get_shoppingsheet1.ashx?", params);
        // As in the other paged calls, a null reply returns null without reaching parseBillPage.
        return result == null ? null : parseBillPage(result);
    }
}
