/*
 * Turns a list of BankService entries into ServiceCategory groups for phone and SMS contacts.
 * buildTelContacts keeps services of card type 2 and parses each one's JSON content with
 * parseTelItems into a single category holding all its phone entries. buildSmsContacts keeps card
 * type 3 and uses parseSmsItems to make one category per SMS entry. Both parsers copy JSON items
 * into BankInfo objects, and both return null on any parse error; the builders skip that case the
 * same way as an empty array.
 */
package com.alnevio.u51.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.alnevio.u51.data.model.bank.BankInfo;
import com.alnevio.u51.data.model.bank.BankService;
import com.alnevio.u51.data.model.bank.ServiceCategory;
import com.torrizo.banka.util.AppUtils;

/**
 * 银行联系方式解析器，将 BankService 列表解析为 ServiceCategory 列表
 */
public final class BankContactParser {

    /**
     * 从 BankService 列表中提取电话服务分类
     * 每个电话服务组对应一个 ServiceCategory
     *
     * @param services 服务列表
     * @return 电话服务分类列表，无数据时返回 null
     */
    public static List buildTelContacts(List services) {
        // Null or empty input returns null, while a non-empty list with no usable type-2 service
        // returns an empty list, so callers must handle both.
        if (services == null || services.isEmpty()) {
            return null;
        }

        List categories = new ArrayList();
        Iterator iterator = services.iterator();

        while (iterator.hasNext()) {
            BankService service = (BankService)iterator.next();
            // A fresh list is made for each service so that entries from one category never end up
            // in another.
            List bankInfos = new ArrayList();

            // Only card type 2 is read here; every other type, including 3, is skipped.
            if (service.getCardType() == 2) {
                String content = service.getServiceContent();
                if (!AppUtils.isEmpty(content)) {
                    BankInfo[] telItems = parseTelItems(content);
                    if (telItems != null && telItems.length != 0) {
                        for (int i = 0; i < telItems.length; i++) {
                            bankInfos.add(telItems[i]);
                        }

                        ServiceCategory category = new ServiceCategory();
                        // The code comes from the service description and the name from the first
                        // item's title; every item carries the same title, because parseTelItems
                        // copies the one root title into each.
                        category.setCategoryCode(service.getDescription());
                        category.setCategoryName(telItems[0].getBankName());
                        category.setServices(bankInfos);
                        categories.add(category);
                    }
                }
            }
        }

        return categories;
    }

    /**
     * 解析电话服务 JSON 内容
     *
     * @param content JSON 字符串，格式: {"title":"xxx","tel":[{"method":"xxx","des":"xxx"}, ...]}
     * @return BankInfo 数组，解析失败返回 null
     */
    public static BankInfo[] parseTelItems(String content) {
        BankInfo[] result = null;
        try {
            // A malformed document, a missing key or a wrong value type throws inside the try, so
            // one bad item discards the whole array.
            JSONObject rootObj = new JSONObject(content);
            String title = rootObj.getString("title");
            JSONArray telArray = rootObj.getJSONArray("tel");
            // An empty tel array gives a zero-length array rather than null; the builder skips
            // both.
            result = new BankInfo[telArray.length()];

            for (int i = 0; i < result.length; i++) {
                BankInfo info = new BankInfo();
                JSONObject item = telArray.getJSONObject(i);
                String method = item.getString("method");
                String des = item.getString("des");
                // BankInfo fields are reused here: bank name holds the title, phone holds des, and
                // code holds method.
                info.setBankName(title);
                info.setBankPhone(des);
                info.setBankCode(method);
                result[i] = info;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * 从 BankService 列表中提取短信服务分类
     *
     * @param services 服务列表
     * @return 短信服务分类列表，无数据时返回 null
     */
    public static List buildSmsContacts(List services) {
        if (services == null || services.isEmpty()) {
            return null;
        }

        List categories = new ArrayList();
        Iterator iterator = services.iterator();

        while (iterator.hasNext()) {
            BankService service = (BankService)iterator.next();

            if (service.getCardType() == 3) {
                String content = service.getServiceContent();
                if (!AppUtils.isEmpty(content)) {
                    BankInfo[] smsItems = parseSmsItems(content);
                    if (smsItems != null && smsItems.length != 0) {
                        for (int i = 0; i < smsItems.length; i++) {
                            // Unlike the phone builder, each SMS item gets its own single-entry
                            // category keyed by its des text. For example, content with three sms
                            // items yields three categories sharing one name.
                            List bankInfos = new ArrayList();
                            bankInfos.add(smsItems[i]);

                            ServiceCategory category = new ServiceCategory();
                            category.setCategoryCode(smsItems[i].getBankPhone());
                            category.setCategoryName(smsItems[0].getBankName());
                            category.setServices(bankInfos);
                            categories.add(category);
                        }
                    }
                }
            }
        }

        return categories;
    }

    /**
     * 解析短信服务 JSON 内容
     *
     * @param content JSON 字符串，格式: {"title":"xxx","sms":[{"method":"xxx","des":"xxx","isp":1,"to":"xxx"}, ...]}
     * @return BankInfo 数组，解析失败返回 null
     */
    private static BankInfo[] parseSmsItems(String content) {
        BankInfo[] result = null;
        try {
            JSONObject rootObj = new JSONObject(content);
            String title = rootObj.getString("title");
            JSONArray smsArray = rootObj.getJSONArray("sms");
            result = new BankInfo[smsArray.length()];

            for (int i = 0; i < result.length; i++) {
                BankInfo info = new BankInfo();
                JSONObject item = smsArray.getJSONObject(i);
                String method = item.getString("method");
                String des = item.getString("des");
                // getInt fails on a non-numeric isp, which drops the whole parse. isp is stored as
                // the bank type and to as the bank URL.
                int isp = item.getInt("isp");
                String to = item.getString("to");

                info.setBankName(title);
                info.setBankPhone(des);
                info.setBankCode(method);
                info.setBankType(isp);
                info.setBankUrl(to);
                result[i] = info;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }
}
